/*
 * Requests an order's instalment details through BasePresenter.send and passes the Gson-parsed
 * FenQiInFoBean to the view's showInstallmentInfo.
 */
package cn.miteren.retrofit.mvp.presenter;

import com.google.gson.Gson;

import cn.miteren.bean.FenQiInFoBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.mvp.contract.InstallmentInfoContract.InstallmentInfoView;
import rx.functions.Action1;

/** Loads an order's instalment details. */
public class InstallmentInfoPresenter extends BasePresenter<InstallmentInfoView> {

    /**
     * Each call issues a fresh request, and the view gets one callback for each answer.
     */
    public void getInstallmentInfo(String orderNumber) {
        send(PayApi.getInstallmentInfo(orderNumber), new Action1<String>() {
            @Override
            public void call(String body) {
                view.showInstallmentInfo(new Gson().fromJson(body, FenQiInFoBean.class));
            }
        });
    }
}
