// Stand-in for UMShareListener of the UMeng share SDK (U-Share 6.x). Sharing is not rebuilt, so a
// share ends in onCancel or onError, never in onResult by itself.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调。
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
