// Stand-in for HuaweiApiAvailability of the Huawei Mobile Services SDK 2.x (com.huawei.hms.api).
// Huawei Mobile Services are not rebuilt and cannot be installed, so no error is ever resolved.
package com.huawei.hms.api;

import android.app.Activity;

/**
 * 华为移动服务可用性（替身）：服务不可用，无法修复。
 */
public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * The real SDK opens a screen that installs or updates the services; there is none here, so
     * nothing opens and false says the error stays.
     */
    public boolean resolveError(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
