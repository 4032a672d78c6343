// Stand-in for LeCloudPlayerConfig of the LeCloud player SDK (com.lecloud.sdk.config). The
// stand-in player keeps no SDK-wide state, so there is nothing to set up or tear down.
package com.lecloud.sdk.config;

/**
 * 乐视云播放器 SDK 全局配置（替身）。
 */
public class LeCloudPlayerConfig {

    /**
     * Releases the SDK when the app closes; the stand-in holds nothing to release.
     */
    public static void destory() {
    }
}
