/*
 * Sends a crowd-pay start request for an order and gives the view the parsed
 * ZhongChouZHifuFaQiBean through onProxyPayLoaded.
 */
package cn.miteren.retrofit.mvp.presenter;

import com.google.gson.Gson;

import cn.miteren.bean.ZhongChouZHifuFaQiBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.mvp.contract.ZhongChouPayContract.ZhongChouPayView;
import rx.functions.Action1;

/** Starts paying an order through someone else (type "2"). */
public class ProxyPayPresenter extends BasePresenter<ZhongChouPayView> {

    /**
     * All five arguments are handed to PayApi.startCrowdPay in the order received. The callback
     * only parses the body, so any failure handling lies with BasePresenter.send.
     */
    public void requestOthersPay(String orderNumber, String type, String title, String content, String amount) {
        send(PayApi.startCrowdPay(orderNumber, type, title, content, amount), new Action1<String>() {
            @Override
            public void call(String body) {
                view.onProxyPayLoaded(new Gson().fromJson(body, ZhongChouZHifuFaQiBean.class));
            }
        });
    }
}
