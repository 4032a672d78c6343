// Stand-in for WXAPIFactory of the WeChat SDK (com.tencent.mm.sdk.openapi). WeChat sign-in and pay
// are not rebuilt: the API it makes finds no WeChat installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 微信接口工厂（替身）。
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI();
    }
}
