// Stand-in for UMShareAPI of the UMeng share SDK (U-Share 6.x, com.umeng.socialize). Sharing and
// third-party sign-in are not rebuilt: no share or sign-in screen is ever opened.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享入口（替身）：没有可分享的平台。
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Hands a screen result on to the share waiting for it. No share screen is ever started, so
     * no result belongs to a share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * No platform can be shared to through this stand-in, so none counts as installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }
}
