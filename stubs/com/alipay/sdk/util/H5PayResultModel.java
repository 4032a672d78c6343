// Stand-in for H5PayResultModel of the Alipay SDK (com.alipay.sdk.util).
package com.alipay.sdk.util;

/**
 * 支付宝 H5 支付结果（替身）：未支付，没有返回地址。
 */
public class H5PayResultModel {

    /**
     * The page to show after paying; empty, as nothing was paid.
     */
    public String getReturnUrl() {
        return "";
    }
}
