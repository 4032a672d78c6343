// Stand-in for IWXAPI of the WeChat SDK (com.tencent.mm.sdk.openapi). WeChat is never installed
// here, so registering and sending requests fail and nothing is paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信接口（替身）：微信未安装。
 */
public class IWXAPI {

    IWXAPI() {
    }

    public boolean registerApp(String appId) {
        return false;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    /**
     * There is no WeChat to take the request, so it is not sent.
     */
    public boolean sendReq(PayReq req) {
        return false;
    }

    public void detach() {
    }
}
