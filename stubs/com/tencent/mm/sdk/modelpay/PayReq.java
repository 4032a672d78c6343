// Stand-in for PayReq of the WeChat SDK (com.tencent.mm.sdk.modelpay).
package com.tencent.mm.sdk.modelpay;

/**
 * 微信支付请求参数。
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
