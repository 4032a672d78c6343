/*
 * Declares the two outcomes of the messages tab's user-state request, which MessagePresenter
 * reports on the main thread: the parsed state, or a failure code.
 */
package cn.miteren.retrofit.message.contract;

import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The messages tab.
 */
public interface MessageContract {

    interface MessageView extends BaseView {

        /** The user's unread system messages and likes (latest text, time, count). */
        void showUserState(AppUserStateResultBean data);

        /** The user-state request failed (network or HTTP error) with this code. */
        void showMessageCode(int value);
    }
}
