// Stand-in for StatService of the Baidu mobile statistics SDK (com.baidu.mobstat). Analytics are
// not rebuilt: nothing is counted or sent.
package com.baidu.mobstat;

import android.content.Context;

/**
 * 百度统计（替身）：不统计。
 */
public class StatService {

    /**
     * The key is dropped; Baidu's SDK keeps it for reporting.
     */
    public static void setAppKey(String appKey) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
