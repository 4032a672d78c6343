// Stand-in for com.umeng.socialize.common.j, the UMeng share SDK's constants class, under the name
// the app uses; u is the UMeng app key.
package com.umeng.socialize.common;

/**
 * 友盟分享常量：u 为友盟 AppKey。
 */
public class j {
    public static String u;
}
