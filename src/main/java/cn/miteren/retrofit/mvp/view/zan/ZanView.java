/*
 * Declares ZanPresenter's callbacks. showNotices also receives failed loads, marked by ResultCode
 * -1, while the delete callbacks get the unparsed body.
 */
package cn.miteren.retrofit.mvp.view.zan;

import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The likes screen (MyZanActivity): one page of likes, and the raw answers of the deletes.
 */
public interface ZanView extends BaseView {

    void showNotices(NoticeMessageBean noticeMessageBean);

    void onDeleteAllSuccess(String data);

    void onDeleteOneSuccess(String data);

    /** A request failed (network or HTTP error) with this code. */
    void onStatus(int errorCode);
}
