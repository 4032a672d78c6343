// Stand-in for HuaweiApiClient of the Huawei Mobile Services SDK 2.x (com.huawei.hms.api). Huawei
// Mobile Services (sign-in, update, pay) are not rebuilt: they are never there, so a connection
// always fails with SERVICE_MISSING.
package com.huawei.hms.api;

import android.app.Activity;

/**
 * 华为移动服务连接（替身）：服务不存在，连接总是失败。
 */
public class HuaweiApiClient {
    /** ConnectionResult code: Huawei Mobile Services are not installed. */
    private static final int SERVICE_MISSING = 1;

    private final OnConnectionFailedListener failedListener;

    private HuaweiApiClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    /**
     * Tells the failure listener at once that the services are missing.
     */
    public void connect(Activity activity) {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(SERVICE_MISSING));
        }
    }

    /**
     * Empty, since no connection is ever made; the real client ends its link to Huawei Mobile
     * Services here.
     */
    public void disconnect() {
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * There are no services to update, so the listener hears SERVICE_MISSING.
     */
    public void checkUpdate(Activity activity, CheckUpdatelistener listener) {
        listener.onResult(SERVICE_MISSING);
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Builds the client. Connection callbacks are taken and never called, since no connection is
     * ever made.
     */
    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Activity activity) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(failedListener);
        }
    }
}
