// Stand-in for PlatformConfig of the UMeng share SDK (U-Share 6.x). Sharing and sign-in are not
// rebuilt, so the platform keys are taken and not used.
package com.umeng.socialize;

/**
 * 分享平台的 AppID/密钥配置（替身）。
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
