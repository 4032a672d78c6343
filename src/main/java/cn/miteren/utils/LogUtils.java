package cn.miteren.utils;

import android.util.Log;

/**
 * Logging, and the build switches the screens read.
 */
public class LogUtils {
    private static final String TAG = "zhuntiku";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
