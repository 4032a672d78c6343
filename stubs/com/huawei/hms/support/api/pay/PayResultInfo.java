// Stand-in for PayResultInfo of the Huawei Mobile Services SDK 2.x
// (com.huawei.hms.support.api.pay).
package com.huawei.hms.support.api.pay;

/**
 * 华为支付结果：返回码 0 为成功，30000 为用户取消。
 */
public class PayResultInfo {
    private final int returnCode;
    private final String errMsg;

    PayResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
