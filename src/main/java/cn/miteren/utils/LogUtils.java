/*
 * Writes info and error lines under one tag, and String.valueOf turns a null message into "null".
 * mode and payChannel are public mutable statics that other code reads directly.
 */
package cn.miteren.utils;

import android.util.Log;

/**
 * Logging, and the build switches the screens read.
 */
public class LogUtils {
    private static final String TAG = "zhuntiku";

    /**
     * 1 in the restricted store build: proxy pay ("找人代付") and sale superscripts are hidden.
     * 0 in this build.
     */
    public static int mode = 0;

    /**
     * 1 in the Huawei store build: Huawei pay only, the Huawei client instead of the app's own
     * update check, and no study-coin, instalment or crowdfunding panes. 0 in this build.
     */
    public static int payChannel = 0;

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
