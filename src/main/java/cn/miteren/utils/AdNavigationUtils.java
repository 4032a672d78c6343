/*
 * Starts the screens that ads, push messages, course links and buy prompts lead to, and requests
 * the review reward. open and requestResult work as a pair: open stores AppState.shareTime and
 * shareId before leaving for the market, and requestResult later sends that shareId to the server
 * and reports the answer through a Handler. Methods without an Activity start screens from
 * AppUtils.getContext with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs. shareConfig
 * is a static list that setShareConfig replaces.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.activity.UpGradeClassActivity;
import cn.miteren.bean.CourseJsInterBean;
import cn.miteren.bean.LivingGetQuestionBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.ShareBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.fragment.DetailBuyFrament;
import cn.miteren.retrofit.ApiService;
import cn.miteren.zhuntiku.MainActivity;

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
        // The time is stamped before startActivity, so it is already set when the app goes to the
        // background; the check on return needs more than 10 seconds to have passed.
        AppState.shareTime = System.currentTimeMillis();
        AppState.shareId = "review";
        // The market: scheme together with the app's own package name opens this app's store
        // listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Asks for the reward of the review kept in AppState (type and value as the server names them)
     * for the session's user (username); the JSON answer reaches handler as Message what 20 (obj
     * null when the request failed).
     */
    public static void requestResult(String username, int type, int value, final Handler handler) {
        // The reward is tied to the shareId that open stored, so open must have run earlier in the
        // same process.
        ApiService.submitPraise(AppState.shareId, type, value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // For an unsuccessful status Retrofit's body() is null as well, so the
                        // handler gets null for both network and status failures.
                        String body = result.response() == null ? null : result.response().body();
                        // Message.obtain sets the target, what 20 and obj; sendMessage queues it
                        // on the handler's looper, so the handler processes it on its own thread.
                        handler.sendMessage(Message.obtain(handler, 20, body));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors also send what 20 with a null obj, so the handler hears back on a
                        // failed request too.
                        handler.sendMessage(Message.obtain(handler, 20, null));
                    }
                });
    }

    /** The share targets of the app configuration (MainPresenter.loadShareConfig). */
    public static List<ShareBean.Data> shareConfig = new ArrayList<>();

    /** Opens the upgrade-class offer. */
    public static void openUpgrade(Activity activity) {
        activity.startActivity(new Intent(activity, UpGradeClassActivity.class));
    }

    /** Opens a live lesson's page in the web screen (a live room is not part of this app). */
    public static void openLive(LivingInfo livingInfo, Activity activity) {
        // Only the first VideoInfo entry is used, so the caller must pass a LivingInfo whose Data
        // has at least one video entry.
        activity.startActivity(liveIntent(activity, livingInfo.Data.VideoInfo.get(0).Activityid));
    }

    /** The live's page, shown in Activity_WebView (a live room is not part of this app). */
    private static Intent liveIntent(Context context, String activityId) {
        Intent intent = new Intent(context, Activity_WebView.class);
        intent.putExtra("title", "直播");
        intent.putExtra("url", ApiConfig.BASE_URL + "Live/Room?activityId=" + activityId);
        return intent;
    }

    /** Opens the course a link names (param={…}) in the course player. */
    public static void openCourse(CourseJsInterBean bean) {
        // AppUtils.getContext is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity; the course's Id and ProductsId travel as extras.
        Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
        intent.putExtra("Id", bean.Id);
        intent.putExtra("ProductsId", bean.ProductsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    /** Keeps the share targets. */
    public static void setShareConfig(List<ShareBean.Data> data) {
        // The caller's list is stored, not copied, so later changes to it show through
        // shareConfig.
        shareConfig = data;
    }

    /**
     * The buy prompt of a course-package player: the title and price; 购买 opens the purchase sheet
     * of the package, and when the hour can be bought alone a second choice buys just that hour.
     */
    public static void showBuyDialog(final Activity activity, String title, boolean live, boolean supportSingleBuy,
                                     final String liveActivityId, String priceInfo, final String productsId, final String hourId) {
        // The cancel button has a null listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(priceInfo)
                .setNegativeButton("取消", null)
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, DetailBuyFrament.class);
                        // The purchase screen receives the package id and the live activity id as
                        // extras.
                        intent.putExtra("productID", productsId);
                        intent.putExtra("LiveActivityId", liveActivityId);
                        activity.startActivity(intent);
                    }
                });
        // The third button exists only when the hour can be bought alone; its click casts activity
        // to RecordPlayActivity, so only that screen may pass supportSingleBuy as true.
        if (supportSingleBuy) {
            builder.setNeutralButton("购买本课时", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((RecordPlayActivity) activity).buyClassHour(hourId);
                }
            });
        }
        builder.show();
    }

    /** Opens an ad's page. */
    public static void openAd(StudyADBean.StudyADData ad) {
        // An ad with no link does nothing, rather than opening an empty page.
        if (!TextUtils.isEmpty(ad.link)) {
            Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", ad.link);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        }
    }

    /**
     * Opens a push message's target (MainActivityRecevier, ZhiBoDialog): Type "3", a live, in its
     * page as openLive does (TypeAction names the live), any other type the main screen. A receiver starts it, so in
     * a new task.
     */
    public static void navigate(LivingGetQuestionBean bean) {
        // Only a Type exactly equal to "3" goes to the live page, reusing liveIntent with
        // TypeAction as the activity id; the literal is the receiver of equals, so a null Type
        // safely falls through to MainActivity.
        Intent intent = "3".equals(bean.Type) ? liveIntent(AppUtils.getContext(), bean.TypeAction)
                : new Intent(AppUtils.getContext(), MainActivity.class);
        // The flag applies to both branches, since both start from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }
}
