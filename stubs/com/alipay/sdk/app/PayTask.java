// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app). Alipay is not rebuilt: there is no
// Alipay app to hand an order to, so pay pages stay in the WebView and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * 支付宝支付（替身）：支付宝不可用，不会支付。
 */
public class PayTask {

    /**
     * The activity is ignored; Alipay's PayTask uses it to open its pay screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * The real SDK takes the order out of an Alipay pay page to pay it in the Alipay app; with no
     * app there is no order to take, so the answer is empty and the page loads as it is.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return "";
    }

    /**
     * Nothing is paid, so the result has no page to return to.
     */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
