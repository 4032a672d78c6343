/*
 * Handles the pay screen. Pay options come from PayApi through BasePresenter.send and are parsed
 * with Gson. Huawei Mobile Services are connected in connectHuawei and connected again after the
 * view resolves a connection failure. The view field is typed as BaseView, so PayView calls go
 * through payView's cast, which throws if the attached view is not a PayView.
 */
package cn.miteren.retrofit.pay;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.bean.HuaWeiPayBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.base.BaseView;
import cn.miteren.retrofit.pay.PayContract.PayView;
import cn.miteren.utils.LogUtils;
import rx.functions.Action1;

/**
 * The pay screen's pay options (from the app server) and the outside pay services: WeChat H5 pay
 * and Huawei pay are billing, not rebuilt, so they answer unavailable.
 */
public class PayPresenter extends BasePresenter<BaseView> {

    /**
     * Built and connected by connectHuawei; onResolveResult reconnects it only once it exists.
     */
    private HuaweiApiClient huaweiApiClient;

    private PayView payView() {
        return (PayView) view;
    }

    /** Connects to Huawei Mobile Services; a failure is handed to the view to resolve. */
    public void connectHuawei(Context context) {
        // The context must be an Activity, because both the builder and connect receive it cast to
        // Activity; any other Context throws ClassCastException.
        huaweiApiClient = new HuaweiApiClient.Builder((Activity) context)
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        if (view != null) {
                            payView().showResolveError(result.getErrorCode());
                        }
                    }
                }).build();
        huaweiApiClient.connect((Activity) context);
    }

    /** The resolution screen's answer: connects again when it was resolved (0). */
    public void onResolveResult(int errorCode) {
        LogUtils.log("华为服务解决结果：" + errorCode);
        if (errorCode == 0 && huaweiApiClient != null) {
            huaweiApiClient.connect(payView().getActivity());
        }
    }

    /** The pay options the server offers for the order (PayFunc.ShowButton). */
    public void loadPayOptions(String orderNumber) {
        send(PayApi.getPayOptions(orderNumber), new Action1<String>() {
            @Override
            public void call(String body) {
                // The body is parsed straight into EstimateOrderBean.Data. When PayFunc is absent,
                // the view gets no options call.
                EstimateOrderBean.Data data = new Gson().fromJson(body, EstimateOrderBean.Data.class);
                if (data.PayFunc != null) {
                    payView().showPayOptions(data.PayFunc.ShowButton);
                }
            }
        });
    }

    /**
     * Ends the loading state and shows a fixed toast instead of starting a payment.
     */
    public void weixinH5Pay(String orderNumber, WebView webView, OrderBuyActivity activity) {
        view.hideLoading();
        view.showToast("微信支付不可用");
    }

    public void huaweiPay(HuaWeiPayBean.Data data) {
        view.showToast("华为支付不可用");
    }
}
