/*
 * Sends the continue-apply request through BasePresenter.send and gives the view the Gson-parsed
 * answer together with the order number.
 */
package cn.miteren.retrofit.mvp.presenter;

import com.google.gson.Gson;

import cn.miteren.bean.UserAHMFQBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.mvp.contract.ContinueApplyContract.ContinueApplyView;
import rx.functions.Action1;

/** Continues an order's instalment application. */
public class ContinueApplyPresenter extends BasePresenter<ContinueApplyView> {

    /**
     * orderNumber is final so the callback can pass it back with the answer. Each call starts its
     * own request.
     */
    public void continueApply(final String orderNumber) {
        send(PayApi.continueApply(orderNumber), new Action1<String>() {
            @Override
            public void call(String body) {
                view.onContinueApplyLoaded(new Gson().fromJson(body, UserAHMFQBean.class), orderNumber);
            }
        });
    }
}
