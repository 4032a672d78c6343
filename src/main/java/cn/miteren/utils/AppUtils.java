/*
 * Static helpers shared by the screens, all reaching the application context through getContext,
 * so most need no Activity unless one is passed in. Session and exam values, configuration
 * switches and the download folder are read from preferences via SpUtils with "" or 0 as the
 * fallback, so before login or before the configuration arrives callers get an empty value rather
 * than null; checkDownloadPath is the only one that writes back. The other helpers wrap resources,
 * Universal Image Loader, dialogs, formatting and input checks. handleError ties the main screen's
 * view to the stored login key when a request fails.
 */
package cn.miteren.utils;

import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.main.MainContract;
import cn.miteren.bean.AppConfigBean;
import com.google.gson.Gson;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.miteren.application.SysApplication;
import cn.miteren.retrofit.mvp.presenter.ZanPresenter;
import rx.Subscription;

/**
 * App-wide helpers: the signed-in user and chosen exam (from preferences), resources, dialogs,
 * formatting, checks and image loading.
 */
public class AppUtils {

    /**
     * Shared base options that keep images in memory and on disk; the placeholder overload clones
     * these, so a change here reaches both loadImage forms.
     */
    private static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Anchored at both ends, so the whole string must be 1, then one digit 3–9, then nine more
     * digits: "13812345678" matches, "+8613812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    /**
     * One weight for each of the first 17 characters, read in order by isValidIdCard; it must keep
     * exactly 17 entries or the loop runs past its end.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, so it must keep its 11 characters in this order; a
     * remainder of 2 picks 'X'.
     */
    private static final String ID_CARD_CHECKS = "10X98765432";

    public static Context getContext() {
        return SysApplication.getAppContext();
    }

    // ---- the user and the chosen exam, as the app stored them ----

    /** The signed-in user's name, which is also the id the app knows the user by; "" if none. */
    public static String getUsername() {
        // The cast relies on SpUtils returning a value of the default's type; a value of another
        // type stored under the key would throw ClassCastException, and the same holds for every
        // getter below.
        return (String) SpUtils.get(getContext(), "username", "");
    }

    /** The login key sent with requests: the token the server gave at login; "" if none. */
    public static String getKey() {
        return (String) SpUtils.get(getContext(), "loginToken", "");
    }

    /** The chosen exam, which the server also calls the system class (sysClassId); "" if none. */
    public static String getExamId() {
        return (String) SpUtils.get(getContext(), "examId", "");
    }

    /** The chosen subject of the exam; "" if none. */
    public static String getSubjectId() {
        return (String) SpUtils.get(getContext(), "subjectId", "");
    }

    /** The group of the chosen subject; "" if none. */
    public static String getSubjectGroupId() {
        return (String) SpUtils.get(getContext(), "subjectGroupId", "");
    }

    /** The signature from the app configuration, added to shared links. */
    public static String getSign() {
        return (String) SpUtils.get(getContext(), "sign", "");
    }

    // ---- switches from the app configuration ----

    /**
     * The site's crowdfunding switch (configuration IsSupportCrowdfunding): 0 hides crowdfunding
     * and proxy pay ("找人代付") everywhere; 0 until the configuration has been loaded.
     */
    public static int getPayOptionSwitch() {
        // Unboxing cast: the stored value must be an Integer, like the 0 default.
        return (Integer) SpUtils.get(getContext(), "ISSUPPORTCROWDFUNDING", 0);
    }

    /** WeChat is paid on its web page when the configuration gives no WeChat app id. */
    public static boolean isWeixinH5Pay() {
        // Only emptiness is checked, so any non-empty app id counts as paying in the app.
        return TextUtils.isEmpty((String) SpUtils.get(getContext(), "WXAppID", ""));
    }

    // ---- resources and views ----

    public static String getString(int stringRes) {
        return getContext().getString(stringRes);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    /** The drawable with its bounds set to its own size, ready for setCompoundDrawables. */
    public static Drawable getDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // Bounds must be set because setCompoundDrawables draws nothing for a drawable with empty
        // bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /** Colours drawable with the theme colour attrRes (e.g. R.attr.colorTheme); bounds are kept. */
    public static Drawable tintDrawable(Drawable drawable, int attrRes) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data holds the final colour value rather than
        // a resource reference.
        getContext().getTheme().resolveAttribute(attrRes, value, true);
        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and replaces its colour.
        tinted.setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public static int dip2px(double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 10.3 dp is
        // 20.6 + 0.5 = 21.1, giving 21.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are those of the activity's default display, in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** Inflates layoutRes without a parent, in the app's theme. */
    public static View inflate(int layoutRes) {
        // With no parent, the layout params on the XML root are not applied until the view is
        // added to a parent.
        return View.inflate(getContext(), layoutRes, null);
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, IMAGE_OPTIONS);
    }

    /** placeholderRes shows while loading, and stays when the url is empty or fails. */
    public static void loadImage(ImageView view, String url, int placeholderRes) {
        // A fresh options object is built on each call, so the shared IMAGE_OPTIONS stays without
        // placeholders.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(IMAGE_OPTIONS)
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** The LeCloud on-demand source of one video: the account's user unique (uu) and the video unique (vu). */
    public static Bundle buildVideoBundle(String uu, String vu) {
        Bundle bundle = new Bundle();
        bundle.putString("uu", uu);
        bundle.putString("vu", vu);
        return bundle;
    }

    // ---- dialogs ----

    /** Shows dialog unless it is null or already showing. */
    public static void showDialog(Dialog dialog) {
        // The isShowing check keeps a dialog from being shown twice; null lets callers pass a
        // dialog they have not created yet.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Dismisses dialog if it is showing; null is allowed. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks to confirm message; on 确定 the presenter deletes: mode 1 the like with this id, mode 2
     * all likes.
     */
    public static void showDeleteDialog(final int mode, Activity activity, String message,
                                        final ZanPresenter presenter, final String id) {
        // Cancel has no listener, so it only closes the dialog; any mode other than 1 falls
        // through to deleteAll.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mode == 1) {
                            presenter.deleteOne(id);
                        } else {
                            presenter.deleteAll();
                        }
                    }
                })
                .show();
    }

    // ---- formatting and checks ----

    /** Two decimals, e.g. 100 gives "100.00". */
    public static String formatPrice(double price) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(price);
    }

    /** The current time in pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String formatCurrentTime(String pattern) {
        // A new SimpleDateFormat is made on each call because the class keeps mutable state; an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** A duration in ms as "mm:ss", or "HH:mm:ss" from one hour on; below 0 counts as 0. */
    public static String formatTime(long ms) {
        // Sub-second remainders are dropped: 3,725,000 ms is 3725 s, which gives hours 1, minutes
        // 2, seconds 5 and "01:02:05"; 65,000 ms gives "01:05".
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }

    /** A mainland mobile number: 11 digits starting 13…19. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** A resident ID number: 15 digits, or 17 digits and a matching check character. */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number is accepted on its pattern alone because it carries no check
        // character.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only digits reach this point because ID_CARD_18 has already matched, so charAt minus
            // '0' is always 0–9.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Upper-casing lets a lower-case x match the 'X' in ID_CARD_CHECKS.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECKS.charAt(sum % 11);
    }

    // ---- storage ----

    /**
     * Root of the removable (SD card) or the built-in shared storage; the built-in one when no
     * storage of the asked kind is mounted.
     */
    public static String getStoragePath(Context context, boolean removable) {
        // getExternalFilesDirs lists the app's folder on each storage, built-in first; an entry
        // can be null for storage that is not available, which is why nulls are skipped.
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir) == removable) {
                String path = dir.getAbsolutePath();
                int appDir = path.indexOf("/Android/data/");
                // Cuts the app's own folder off to get the storage root, so
                // "/storage/emulated/0/Android/data/…/files" gives "/storage/emulated/0"; when the
                // marker is absent or at index 0, the whole path is kept.
                return appDir > 0 ? path.substring(0, appDir) : path;
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Makes sure the stored download folder can be used; when it can't (e.g. its SD card is
     * gone) the folder on the built-in storage is stored instead.
     */
    public static void checkDownloadPath() {
        String path = (String) SpUtils.get(getContext(), "s_downloadpath", "");
        File dir = new File(path);
        // mkdirs is tried only when the folder is missing, so an existing folder is kept; an empty
        // path goes straight to the fallback.
        if (TextUtils.isEmpty(path) || !(dir.isDirectory() || dir.mkdirs())) {
            // With removable false the root is always the built-in storage, so the fallback does
            // not depend on an SD card.
            path = getStoragePath(getContext(), false) + "/" + "zhuntiku" + "/play";
            new File(path).mkdirs();
            // The new path is stored whether or not mkdirs succeeded.
            SpUtils.put(getContext(), "s_downloadpath", path);
        }
    }

    /** File name (without ".apk") for a downloaded update of this app. */
    public static String getApkName() {
        return getContext().getPackageName();
    }

    // ---- misc ----

    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Shares a page (type: AppConfig.SHARE_IMAGE or SHARE_TYPE_*, with the project id as extra).
     * Sharing is not rebuilt (see the UMeng stand-in), so the listener hears it was cancelled.
     */
    public static void share(Activity activity, String title, String text, String url,
                             UMShareListener listener, int shareType, String... extra) {
        LogUtils.log("share " + shareType + ": " + title + " " + url);
        listener.onCancel(SHARE_MEDIA.WEIXIN);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is used as the clip's label as well as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Opens the WeChat app with the toast text, closing loadingDialog first; says so when WeChat
     * is not installed.
     */
    public static void openWeixin(Context context, LoadingDialog loadingDialog, ToastHelper toastHelper, String toast) {
        dismissDialog(loadingDialog);
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // is how a missing WeChat is detected.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            toastHelper.showToast("您还没有安装微信");
            return;
        }
        toastHelper.showToast(toast);
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- main screen ----

    /** Whether the configuration shows the course and find tabs (ShowCourse not 0); true before it is loaded. */
    public static boolean isCourseShown() {
        String config = (String) SpUtils.get(getContext(), AppConfig.APP_CONFIG_JSON, "");
        // The stored JSON is parsed again on every call; with no stored config the result is true,
        // so the tabs show until the configuration arrives.
        return TextUtils.isEmpty(config) || new Gson().fromJson(config, AppConfigBean.class).Data.ShowCourse != 0;
    }

    /**
     * A request of the main screen failed: without a session the user is asked to log in,
     * otherwise the view hears of the failure (status 0) and the loading ends.
     */
    public static void handleError(MainContract.MainView view) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        // An empty stored key is treated as a lost session, so onTokenInvalid is called instead of
        // showing the network message.
        if (TextUtils.isEmpty(getKey())) {
            view.onTokenInvalid();
        } else {
            view.onStatusChanged(0);
            view.showToast(getString(R.string.check_net));
        }
    }

    /** Readies a pull-to-refresh list for a fresh load: its label shows when it was last updated. */
    public static void prepareRefresh(cn.miteren.PullToRefresh.PullToRefreshBase<?> refreshView) {
        // The label shows the time of this call, not the time the load finishes.
        refreshView.setLastUpdatedLabel("最后更新：" + formatCurrentTime("HH:mm"));
    }
}
