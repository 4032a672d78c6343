// Stand-in for ResponseInfo of the xUtils 2 http client bundled in the LeCloud SDK
// (com.lecloud.xutils.http).
package com.lecloud.xutils.http;

/**
 * 请求结果：result 为下载得到的内容（下载时为目标文件）。
 */
public class ResponseInfo<T> {
    /**
     * Only the result is carried; xUtils 2's ResponseInfo also holds the response status code.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
