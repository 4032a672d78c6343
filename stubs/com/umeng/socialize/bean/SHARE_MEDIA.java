// Stand-in for SHARE_MEDIA of the UMeng share SDK (U-Share 6.x, com.umeng.socialize.bean).
package com.umeng.socialize.bean;

/**
 * 分享平台。
 */
public enum SHARE_MEDIA {
    /**
     * Only two platforms, while the U-Share enum lists many more, such as SINA and QZONE.
     */
    WEIXIN, QQ
}
