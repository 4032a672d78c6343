package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.miteren.retrofit.ApiService;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends the user where an ad or reward points, and asks the server for the reward on return.
 */
public class AdNavigationUtils {

    /**
     * Sends the user to review the app in the app market; the time and the review are kept in
     * AppState, so the screen can ask for the reward (requestResult) when the user comes back.
     */
    public static void open(Activity activity) {
        AppState.shareTime = System.currentTimeMillis();
        AppState.shareId = "review";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Asks for the reward of the review kept in AppState (type and value as the server names them)
     * for the session's user (username); the JSON answer reaches handler as Message what 20 (obj
     * null when the request failed).
     */
    public static void requestResult(String username, int type, int value, final Handler handler) {
        ApiService.a(AppState.shareId, type, value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        String body = result.response() == null ? null : result.response().body();
                        handler.sendMessage(Message.obtain(handler, 20, body));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handler.sendMessage(Message.obtain(handler, 20, null));
                    }
                });
    }
}
