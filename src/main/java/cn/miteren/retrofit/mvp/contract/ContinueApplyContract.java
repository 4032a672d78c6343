/*
 * Declares ContinueApplyPresenter's one callback, which hands back the order number so the view
 * can tie the answer to its order.
 */
package cn.miteren.retrofit.mvp.contract;

import cn.miteren.bean.UserAHMFQBean;
import cn.miteren.retrofit.base.BaseView;

/** Continuing an instalment application. */
public interface ContinueApplyContract {

    interface ContinueApplyView extends BaseView {
        /** The server's answer for the order the application was continued for. */
        void onContinueApplyLoaded(UserAHMFQBean bean, String orderNumber);
    }
}
