// Stand-in for HttpException of the xUtils 2 http client bundled in the LeCloud SDK
// (com.lecloud.xutils.exception).
package com.lecloud.xutils.exception;

/**
 * 网络请求失败：连接出错、读写出错或服务器返回非 2xx。
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
