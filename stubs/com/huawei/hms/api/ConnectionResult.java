// Stand-in for ConnectionResult of the Huawei Mobile Services SDK 2.x (com.huawei.hms.api).
package com.huawei.hms.api;

/**
 * 连接失败原因。
 */
public class ConnectionResult {
    private final int errorCode;

    ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
