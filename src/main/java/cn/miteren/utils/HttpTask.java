/*
 * Each instance holds one URL, an optional JSON body and a message code. get, postForm or postJson
 * build the request, and send enqueues it on the shared OkHttpClient. The callback runs on an
 * OkHttp thread, and deliver hands the result to the caller's Handler, so the caller reads it on
 * that Handler's thread. Every outcome ends in exactly one message.
 */
package cn.miteren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request off the main thread. The answer's body String reaches the caller's Handler as
 * a Message with the caller's what and obj = the body; when the request fails or the server
 * answers with an error status, obj is null.
 */
public class HttpTask {
    /**
     * One client serves all tasks, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Handler handler;
    private final String url;
    private final String jsonBody;
    private final int what;

    public HttpTask(Context context, Handler handler, String url, int what) {
        this(context, handler, url, null, what);
    }

    /** For postJson: jsonBody is sent as the request body. */
    public HttpTask(Context context, Handler handler, String url, String jsonBody, int what) {
        this.handler = handler;
        this.url = url;
        this.jsonBody = jsonBody;
        this.what = what;
    }

    public void get() {
        send(new Request.Builder().url(url).get().build());
    }

    /** Posts a form body (as built by OkHttp's FormBody.Builder). */
    public void postForm(RequestBody form) {
        send(new Request.Builder().url(url).post(form).build());
    }

    /** Posts the JSON given to the constructor. */
    public void postJson() {
        // jsonBody must not be null, so postJson needs the five-argument constructor.
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody)).build());
    }

    private void send(Request request) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("请求失败 " + url + ": " + e);
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                // try-with-resources closes the body in every case, which returns its connection
                // to the pool.
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null) {
                        // string() reads the whole body into memory and can throw IOException; the
                        // catch below leaves body null, so null is delivered.
                        body = responseBody.string();
                    } else {
                        LogUtils.log("请求出错 " + url + ": " + response.code());
                    }
                } catch (IOException e) {
                    LogUtils.log("请求失败 " + url + ": " + e);
                }
                deliver(body);
            }
        });
    }

    private void deliver(String body) {
        // Message.obtain reuses a pooled message; obj is null on any failure.
        handler.sendMessage(Message.obtain(handler, what, body));
    }
}
