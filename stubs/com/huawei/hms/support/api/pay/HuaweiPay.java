// Stand-in for HuaweiPay of the Huawei Mobile Services SDK 2.x (com.huawei.hms.support.api.pay).
// Huawei pay is not rebuilt: nothing is ever paid through it.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

/**
 * 华为支付（替身）：支付不可用，结果总是未支付。
 */
public class HuaweiPay {

    public static class HuaweiPayApi {
        /** Huawei pay's "支付失败" code. */
        private static final int PAY_STATE_ERROR = -1;

        /**
         * No payment went through Huawei pay, so the result is a failure whatever the intent
         * holds.
         */
        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return new PayResultInfo(PAY_STATE_ERROR, "华为支付不可用");
        }
    }
}
