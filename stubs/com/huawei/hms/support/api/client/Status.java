// Stand-in for Status of the Huawei Mobile Services SDK 2.x (com.huawei.hms.support.api.client).
// Huawei pay is not rebuilt: there is no pay screen to start.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

/**
 * 华为接口调用状态（替身）：没有可启动的支付界面。
 */
public class Status {

    /**
     * Always fails: Huawei Mobile Services are not there to show a pay screen.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("华为移动服务不可用");
    }
}
