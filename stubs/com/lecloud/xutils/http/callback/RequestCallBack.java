// Stand-in for RequestCallBack of the xUtils 2 http client bundled in the LeCloud SDK
// (com.lecloud.xutils.http.callback). Every callback comes on the main thread.
package com.lecloud.xutils.http.callback;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;

/**
 * 请求回调：进度、成功、失败。
 */
public abstract class RequestCallBack<T> {

    /**
     * Unlike xUtils 2, this stub has no onStart or onCancelled.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /**
     * total is the body length in bytes, or -1 when the server does not say it.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
