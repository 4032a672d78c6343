// Stand-in for HttpUtils of the xUtils 2 http client bundled in the LeCloud SDK
// (com.lecloud.xutils.http). It does the same work through OkHttp: a download is a GET whose body
// is written to the target file, with progress, success and failure told on the main thread.
package com.lecloud.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求工具：文件下载。
 */
public class HttpUtils {
    /** Progress is told at most this often, and once more when the last byte is in. */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the file at target, making its folder when missing; a failure leaves
     * what was written so far.
     */
    public void download(String url, String target, final RequestCallBack<File> callBack) {
        final File file = new File(target);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, new IOException("bad url: " + url, e));
            return;
        }
        // The Call is kept nowhere, so a started download cannot be stopped, whereas xUtils 2's
        // download returns an HttpHandler that can cancel it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final long total = body.contentLength();
                    File folder = file.getParentFile();
                    if (folder != null) {
                        folder.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        long toldAt = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            current += count;
                            long now = SystemClock.uptimeMillis();
                            if (now - toldAt >= PROGRESS_INTERVAL_MS || current == total) {
                                toldAt = now;
                                final long done = current;
                                mainHandler.post(() -> callBack.onLoading(total, done, false));
                            }
                        }
                    }
                    mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
                } catch (IOException e) {
                    fail(callBack, e);
                }
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final IOException e) {
        mainHandler.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
    }
}
