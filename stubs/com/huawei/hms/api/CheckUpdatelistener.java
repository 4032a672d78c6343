// Stand-in for CheckUpdatelistener of the Huawei Mobile Services SDK 2.x (com.huawei.hms.api).
package com.huawei.hms.api;

/**
 * 华为移动服务更新检查结果回调。
 */
public interface CheckUpdatelistener {
    void onResult(int resultCode);
}
