/*
 * Runs the main screen's startup and background work: it fetches the app configuration, update
 * info, ads, share settings, tourist login and user state. Each result is either pushed to the
 * attached MainView or stored through SpUtils for later reads. Every network call delivers on the
 * Android main thread and is added to one CompositeSubscription. detachView can therefore cancel
 * all requests and timers, disconnect the Huawei client and drop the view in one place. attachView
 * must run before any loader or initHuaweiClient, because the callbacks and connect calls use
 * mView without a null check. Values stored by loadAppConfig and loginAsTourist are what
 * initThirdParty, the key checks and SessionHelper read back.
 */
package cn.miteren.retrofit.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import cn.miteren.activity.MainGuanggaoActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.bean.CourseJsInterBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.ShareBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.TouristLoginBean;
import cn.miteren.bean.UpdateAppBean;
import cn.miteren.fragment.CourseZiKaoFragment;
import cn.miteren.fragment.MessageFragment;
import cn.miteren.fragment.StudyFragment;
import cn.miteren.fragment.StudyZhunFragment;
import cn.miteren.fragment.ZiKaoMySelfFragment;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.SessionHelper;
import cn.miteren.retrofit.base.BaseView;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.OrderCountDialog;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.huawei.hms.api.CheckUpdatelistener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.HttpUtils;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.common.j;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.adapter.rxjava.Result;

public class MainPresenter implements MainContract.Presenter {

    /**
     * Set by attachView and used directly by every success and error callback, which assume it is
     * non-null; detachView cancels the subscriptions before clearing it.
     */
    private MainContract.MainView mView;
    /**
     * Holds every subscription this presenter starts, including the retry and refresh timers, so a
     * single unsubscribe in detachView stops them all; in RxJava 1 a composite that is already
     * unsubscribed also unsubscribes anything added to it later.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Ensures only one three-minute refresh timer is pending at a time; the timer callback clears
     * it just before scheduling the next round.
     */
    private boolean isTimerRunning = false;
    /**
     * Built by initHuaweiClient; onActivityResult uses it without a check, so that method needs
     * initHuaweiClient to have run first.
     */
    private HuaweiApiClient huaweiApiClient;
    /**
     * Request code given to resolveError and matched in onActivityResult to recognise the
     * returning resolution screen.
     */
    private static final int REQUEST_RESOLVE = 1000;
    /**
     * Intent extra key from which onActivityResult reads the resolution outcome code.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    /**
     * Error path for calls the user should hear about: prints the trace and lets
     * AppUtils.handleError report the failure through the view.
     */
    private Action1<Throwable> netErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            AppUtils.handleError(mView);
        }
    };
    /**
     * Error path for background calls: the failure is only printed and the UI is left as it is.
     */
    private Action1<Throwable> logErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void attachView(@NonNull BaseView view) {
        // The cast throws ClassCastException for any BaseView that is not a MainContract.MainView.
        this.mView = (MainContract.MainView) view;
    }

    @Override
    public void detachView() {
        // Cancelling first means no pending reply or timer can call into the view after it is set
        // to null below.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
        this.mView = null;
    }

    @Override
    public void parseStartParam(Activity activity, String dataString) {
        try {
            LogUtils.log(" onCreate dataString:" + dataString);

            // Without an exam id the activity is closed and the link data is ignored.
            if (TextUtils.isEmpty(AppUtils.getExamId())) {
                activity.finish();
            } else {
                if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(AppUtils.getExamId())) {
                    //解码一下
                    String params = URLDecoder.decode(dataString, "utf-8");
                    // The pattern needs "param={", at least one character, a "}", an optional "&"
                    // and another "}"; greedy ".+" runs to the last such ending, e.g.
                    // "x=1&param={"id":{"a":2}}" matches "param={"id":{"a":2}}", and stripping
                    // "param=" leaves the JSON for CourseJsInterBean. A flat object ending in a
                    // single "}" does not match.
                    Pattern pattern = Pattern.compile("param=\\{.+[}]&?[}]");
                    Matcher matcher = pattern.matcher(params);
                    if (matcher.find()) {
                        LogUtils.log("dataString param:" + matcher.group());
                        AdNavigationUtils.openCourse(new Gson().fromJson(matcher.group().replace("param=", ""), CourseJsInterBean.class));
                    }
                }
            }

        } catch (Exception e) {
            // Any decode, regex or JSON failure is printed and swallowed, so a bad link leaves the
            // activity open without navigating anywhere.
            e.printStackTrace();
        }
    }


    @Override
    public void initThirdParty() {

        // The condition compares two equal literals, so this block runs on every call; each
        // platform value is read from the keys stored earlier and defaults to "" when none was
        // saved.
        if ("2".equals("2")) {
            // 初始化友盟Appkey
            j.u = (String) SpUtils.get(AppUtils.getContext(), "UmengAppID", "");
            // 初始化微信参数
            PlatformConfig.setWeixin((String) SpUtils.get(AppUtils.getContext(), "WXAppID", ""), (String) SpUtils.get(AppUtils.getContext(), "WXAppSecret", ""));
            // 初始化qq参数
            PlatformConfig.setQQZone((String) SpUtils.get(AppUtils.getContext(), "QQAppID", ""), (String) SpUtils.get(AppUtils.getContext(), "QQAppKey", ""));

            //百度统计appid
            StatService.setAppKey(((String) SpUtils.get(AppUtils.getContext(), "BaiduAppID", "")));
        }
    }

    @Override
    public void initDownloadPath(Context context) {
        // Only the first run stores a path, built from AppUtils.getStoragePath(context, false)
        // plus "/zhuntiku/play"; later runs keep the stored value and only call
        // AppUtils.checkDownloadPath.
        if (TextUtils.isEmpty((String) SpUtils.get(AppUtils.getContext(), "s_downloadpath", ""))) {
            String path = AppUtils.getStoragePath(context, false) + "/" + "zhuntiku" + "/play";
            SpUtils.put(AppUtils.getContext(), "s_downloadpath", path);
        } else {
            AppUtils.checkDownloadPath();
        }
    }

    @Override
    public void loadLiveInfo(final Activity activity, String courseId, String scheduleId) {
        // An empty course id skips the request entirely, and no loading state is shown.
        if (!TextUtils.isEmpty(courseId)) {
            mView.showLoading();
            subscription.add(ApiService.getLiveInfo(courseId, scheduleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Result<String>>() {
                        @Override
                        public void call(Result<String> result) {
                            mView.hideLoading();
                            LogUtils.log("MainActivity请求直播:" + result.response().body());
                            LivingInfo livingInfo = new Gson().fromJson(result.response().body(), LivingInfo.class);
                            // State 1 means success; the first VideoInfo entry is read for the
                            // log, so a successful reply is expected to carry at least one video.
                            // Any other state shows the server message, and appending "" turns a
                            // null message into the text "null".
                            if (livingInfo.State == 1) {
                                LogUtils.log("PPLiveAdapter activityId:" + livingInfo.Data.VideoInfo.get(0).Activityid);
                                AdNavigationUtils.openLive(livingInfo, activity);
                            } else {
                                mView.showToast(livingInfo.Message + "");
                            }
                        }
                    }, netErrorHandler));
        }
    }

    @Override
    public void loadOrderCount(final Activity activity) {
        // Runs only when AppUtils.getKey() is non-empty. The count is stored even when it is zero,
        // so "MySelfDindan" is reset when there are no orders; the dialog opens only for a
        // positive count.
        if (!TextUtils.isEmpty(AppUtils.getKey())) {
            subscription.add(PayApi.getAppUserState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Result<String>>() {
                        @Override
                        public void call(Result<String> result) {
                            LogUtils.log("我的订单消息信息：" + result.response().body());
                            AppUserStateResultBean appUserStateResultBean = new Gson().fromJson(result.response().body(), AppUserStateResultBean.class);
                            if (appUserStateResultBean.ResultCode == 0) {
                                SpUtils.put(AppUtils.getContext(), "MySelfDindan", appUserStateResultBean.Data.Order.Count);
                                if (appUserStateResultBean.Data.Order.Count > 0) {
                                    new OrderCountDialog(activity, appUserStateResultBean.Data.Order.Count).show();
                                }
                            }
                        }
                    }, logErrorHandler));
        }
    }


    @Override
    public void loadAppConfig() {
        mView.showLoading();
        subscription.add(ApiService.getAppConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        mView.hideLoading();
                        LogUtils.log("获取app配置:" + result.response().code());
                        AppConfigBean appConfig = new Gson().fromJson(result.response().body(), AppConfigBean.class);
                        // On ResultCode 0 the raw JSON is cached under APP_CONFIG_JSON before the
                        // individual fields are stored, and the error handler below rebuilds the
                        // modules from that cache when a later request fails.
                        if (appConfig.ResultCode == 0) {
                            SpUtils.put(AppUtils.getContext(), AppConfig.APP_CONFIG_JSON, result.response().body());
                            //  配置签名
                            SpUtils.put(AppUtils.getContext(), "sign", appConfig.Data.sign);
                            //  应用名字
                            SpUtils.put(AppUtils.getContext(), "examName", appConfig.Data.Appliaction.Name + "");
                            SpUtils.put(AppUtils.getContext(), AppConfig.VIDEO_PLAYER_TYPE, appConfig.Data.VideoPlayerType);
                            //  是否支持众筹
                            SpUtils.put(AppUtils.getContext(), "ISSUPPORTCROWDFUNDING", appConfig.Data.IsSupportCrowdfunding);
                            // 保存各大平台的key、id等信息
                            saveAppConfig(appConfig.Data.Appliaction);
                            // SessionHelper receives the whole bean after the individual keys are
                            // written, and the view gets its modules only once all storage is
                            // done.
                            SessionHelper.saveAppConfig(appConfig);
                            // 加载模块功能
                            mView.onAppConfigLoaded(appConfig.Data.Modules, appConfig.Data.ShowCourse, appConfig.Data.ShowCharge);
                        } else {
                            // A non-zero ResultCode shows the error state and leaves the cached
                            // JSON untouched, so an earlier good configuration is still there for
                            // the offline fallback.
                            mView.showError();
                            mView.stopRefresh();
                            mView.showToast("数据获取失败，" + appConfig.Message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network failure the last cached configuration, if present, rebuilds
                        // the pager through setupViewPager and onModulesLoaded, without a
                        // ShowCharge value; with no cache only the error state shows.
                        throwable.printStackTrace();
                        mView.showToast(AppUtils.getString(R.string.check_net));
                        mView.stopRefresh();
                        String appConfig = (String) SpUtils.get(AppUtils.getContext(), AppConfig.APP_CONFIG_JSON, "");
                        if (!TextUtils.isEmpty(appConfig)) {
                            AppConfigBean appConfigBean = new Gson().fromJson(appConfig, AppConfigBean.class);
                            //  加载模块功能
                            mView.setupViewPager();
                            mView.onModulesLoaded(appConfigBean.Data.Modules, appConfigBean.Data.ShowCourse);
                        } else {
                            mView.showError();
                        }
                    }
                }));
    }

    private void saveAppConfig(AppConfigBean.Data.AppApplication Appliaction) {
        // Appending "" stores the text "null" when the field is absent, rather than skipping the
        // key.
        SpUtils.put(AppUtils.getContext(), "CCUrl", Appliaction.CCUrl + "");

        if ("2".equals("1")) {

            SpUtils.put(AppUtils.getContext(), "UmengAppID", Appliaction.UmengAppID + "");
            SpUtils.put(AppUtils.getContext(), "WXAppID", Appliaction.WXAppID + "");
            SpUtils.put(AppUtils.getContext(), "WXAppSecret", Appliaction.WXAppSecret + "");
            SpUtils.put(AppUtils.getContext(), "QQAppID", Appliaction.QQAppID + "");
            SpUtils.put(AppUtils.getContext(), "QQAppKey", Appliaction.QQAppKey + "");
            SpUtils.put(AppUtils.getContext(), "BaiduAppID", Appliaction.BaiduAppID + "");
            SpUtils.put(AppUtils.getContext(), "JPushAppKey", Appliaction.JPushAppKey + "");
            SpUtils.put(AppUtils.getContext(), "WeiXinPay_KEY", Appliaction.WeiXinPay_KEY + "");
            SpUtils.put(AppUtils.getContext(), "WeiXinPay_MCHID", Appliaction.WeiXinPay_MCHID + "");
            // 初始化友盟Appkey
            j.u = Appliaction.UmengAppID;
            // 初始化微信参数
            PlatformConfig.setWeixin(Appliaction.WXAppID, Appliaction.WXAppSecret);
            // 初始化qq参数
            PlatformConfig.setQQZone(Appliaction.QQAppID, Appliaction.QQAppKey);

            //baidu_statistics_id第三方统计key
            StatService.setAppKey(Appliaction.BaiduAppID);
        }
    }


    @Override
    public void checkUpdate(final Activity activity) {
        // A dialog appears only for ResultCode 0 with a non-empty download address; any non-zero
        // UpdateStatus makes the update forced.
        subscription.add(ApiService.checkAppUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        UpdateAppBean updateAppBean = new Gson().fromJson(result.response().body(), UpdateAppBean.class);
                        if (updateAppBean.ResultCode == 0 && !TextUtils.isEmpty(updateAppBean.Data.Address)) {
                            showUpdateDialog(activity, updateAppBean.Data.Address, updateAppBean.Data.Description, updateAppBean.Data.UpdateStatus != 0);
                        }
                    }
                }, logErrorHandler));
    }

    /**
     * The body is rendered as HTML, and the dialog cannot be closed by back or outside taps. For a
     * forced update the negative button closes the activity; otherwise it only dismisses the
     * dialog.
     */
    public void showUpdateDialog(final Activity activity, final String downUrl, String body, final boolean isMustUp) {

        final String btn_string = isMustUp ? "关闭应用" : "下次再说";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("软件更新")
                .setMessage(Html.fromHtml(body))
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(activity, downUrl, isMustUp);
                    }
                })
                .setNegativeButton(btn_string, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isMustUp) {//退出程序
                            activity.finish();
                        } else {//取消下载，暂不更新
                            dialog.dismiss();
                        }
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void downloadApk(final Activity activity, String downUrl, final boolean isMustUp) {

        // The APK is written to the external storage root as AppUtils.getApkName() + ".apk", so
        // the download starts only when external storage is mounted; otherwise a toast is shown
        // and nothing else happens.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HttpUtils httpUtils = new HttpUtils();
            String filePath = Environment.getExternalStorageDirectory() + "/" + AppUtils.getApkName() + ".apk";
            View view = AppUtils.inflate(R.layout.main_download);
            final ProgressBar pb = (ProgressBar) view.findViewById(R.id.main_dialog_pb);
            final TextView tv = (TextView) view.findViewById(R.id.main_dialog_tv);
            // The non-cancelable progress dialog stays up until installApk finishes the activity,
            // or until a failed optional download dismisses it.
            final CustomDialog dialog = new CustomDialog(activity, R.style.customDialog, view);
            dialog.show();
            dialog.setCancelable(false);
            httpUtils.download(downUrl, filePath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    installApk(activity, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace(); // 返回异常信息
                    System.out.println(s); //错误码和错误信息
                    Toast.makeText(AppUtils.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    // Only a forced update closes the app; an optional one goes on without it.
                    if (isMustUp) {
                        activity.finish();
                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    //下载进度
                    int progress = (int) (current * 100 / total);
                    pb.setMax((int) total / 100);
                    pb.setProgress((int) current / 100);
                    tv.setText("下载进度:" + progress + "%");
                }
            });
        } else {
            mView.showToast("SD卡不可用");
        }
    }

    protected void installApk(Activity activity, File result) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(AppUtils.getContext(), AppUtils.getContext().getApplicationContext().getPackageName() + ".provider", result);
            //Granting Temporary Permissions to a URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so this branch carries only NEW_TASK and the
            // other branch carries only the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The activity finishes right after handing the APK to the installer, which leaves the
        // installer in front.
        activity.startActivityForResult(intent, 0);
        activity.finish();
    }

    @Override
    public void loginAsTourist() {
        // 如果当前处于游客模式，并且失败3秒重连
        if (TextUtils.isEmpty(AppUtils.getKey())) {
            subscription.add(ApiService.touristLogin()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Result<String>>() {
                        @Override
                        public void call(Result<String> result) {
                            TouristLoginBean bean = new Gson().fromJson(result.response().body(), TouristLoginBean.class);
                            // On State 1 the username, visitor flag and token are stored before
                            // SessionHelper.refreshSession is called, and the view is told about
                            // the success last.
                            if (bean.State == 1) {
                                SpUtils.put(AppUtils.getContext(), "username", bean.Data.Username);
                                SpUtils.put(AppUtils.getContext(), "IsVisitor", bean.Data.IsVisitor);
                                SpUtils.put(AppUtils.getContext(), "loginToken", bean.Token);
                                SessionHelper.refreshSession();
                                mView.onTouristLoginSuccess();
                            } else {
                                // 失败了三秒后再试
                                if (TextUtils.isEmpty(AppUtils.getKey())) {
                                    subscription.add(Observable.timer(3, TimeUnit.SECONDS)
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    loginAsTourist();
                                                }
                                            }));
                                }
                            }
                        }

                    }, netErrorHandler));
        }
    }

    @Override
    public void showAdvert(final int type, final Context context, String typeCode) {
        // Type 0 is the study slot, checked against the "mainFlag" key; type 1 is the course slot,
        // checked against "kechengFlag". Any other type, a non-1 State or null Data shows nothing.
        subscription.add(ApiService.getStudyAd(typeCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        LogUtils.log("学习和课程广告位:" + result.response().body());
                        StudyADBean studyADBean = new Gson().fromJson(result.response().body(), StudyADBean.class);
                        if (studyADBean.State == 1) {
                            if (null != studyADBean.Data) {
                                if (type == 0) {
                                    String flag = (String) SpUtils.get(AppUtils.getContext(), "mainFlag", "");
                                    LogUtils.log("首界面flag:" + flag);
                                    String flagType = "study";
                                    LogUtils.log("首界面flagType:" + flagType);
                                    LogUtils.log("首界面flag当前考试Id:" + studyADBean.flag + AppUtils.getExamId());
                                    // The ad opens only when the stored flag string does not
                                    // contain the reply's flag joined with the exam id, e.g. flag
                                    // "a" and exam "12" look for "a12"; this method never writes
                                    // that stored string.
                                    if (!flag.contains(studyADBean.flag + AppUtils.getExamId())) {
                                        Intent intent = new Intent(AppUtils.getContext(), MainGuanggaoActivity.class);
                                        intent.putExtra("flagType", flagType);
                                        intent.putExtra("studyADBean", studyADBean);
                                        context.startActivity(intent);
                                    }
                                } else if (type == 1) {
                                    String flag = (String) SpUtils.get(AppUtils.getContext(), "kechengFlag", "");
                                    LogUtils.log("课程flag:" + flag);
                                    String flagType = "course";
                                    LogUtils.log("课程flagType:" + flagType);
                                    LogUtils.log("课程flag当前考试Id:" + studyADBean.flag + AppUtils.getExamId());
                                    if (!flag.contains(studyADBean.flag + AppUtils.getExamId())) {
                                        Intent intent = new Intent(AppUtils.getContext(), MainGuanggaoActivity.class);
                                        intent.putExtra("flagType", flagType);
                                        intent.putExtra("studyADBean", studyADBean);
                                        context.startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                }, logErrorHandler));
    }

    @Override
    public void loadShareConfig() {
        subscription.add(ApiService.getShareConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        LogUtils.log("获取分享配置:" + result.response().body());
                        ShareBean shareBean = new Gson().fromJson(result.response().body(), ShareBean.class);
                        // The navigation share settings are replaced only for ResultCode 0 with a
                        // non-empty list; a null or empty list keeps whatever was set before.
                        if (shareBean.ResultCode == 0) {
                            if (shareBean.Data != null && shareBean.Data.size() > 0) {
                                AdNavigationUtils.setShareConfig(shareBean.Data);
                            }
                        }
                    }
                }, logErrorHandler));
    }

    /**
     * Refreshes the session now and arms a three-minute timer that calls this method again, giving
     * a refresh every three minutes until detachView cancels it. Calls made while a timer is
     * pending still refresh at once but add no second timer.
     */
    public void scheduleSessionRefresh() {
        SessionHelper.refreshSession();
        if (!isTimerRunning) {
            isTimerRunning = true;
            subscription.add(Observable.timer(3, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            //结束3分钟
                            isTimerRunning = false;
                            scheduleSessionRefresh();
                        }
                    }, logErrorHandler));
        }
    }

    /**
     * Returns a new list of five new fragment instances on every call, always in this fixed order,
     * so any caller that indexes the list depends on that order.
     */
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new StudyZhunFragment());
        fragments.add(new CourseZiKaoFragment());
        fragments.add(new StudyFragment());
        fragments.add(new MessageFragment());
        fragments.add(new ZiKaoMySelfFragment());
        return fragments;
    }

    public void onResume() {
    }

    /** The configuration is in: subscribes this user's push tags. */
    public void finishAppConfig() {
        SessionHelper.subscribeJPushTags();
    }

    /** The configuration is in: hands the share platforms their keys. */
    public void finishShareConfig() {
        initThirdParty();
    }

    public void onPause() {

    }

    /**
     * Unlike loadOrderCount, this call runs whether or not a key is present and also checks the
     * HTTP status. The full bean goes out on RxBus under "user_not_yet_read_message" before the
     * view gets the message and order parts, each only when non-null.
     */
    public void loadUserState() {
        subscription.add(PayApi.getAppUserState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        if (result.response().isSuccessful()) {
                            AppUserStateResultBean bean = new Gson().fromJson(result.response().body(), AppUserStateResultBean.class);
                            if (bean.ResultCode == 0) {
                                // 处理未读消息
                                RxBus.getInstance().post("user_not_yet_read_message", bean);
                                if (bean.Data.TotalMessage != null) {
                                    mView.onMessageStateChanged(bean.Data.TotalMessage);
                                }
                                // 处理未读订单消息
                                if (bean.Data.Order != null) {
                                    mView.onMyselfStateChanged(bean.Data.Order);
                                }
                            }
                        }
                    }
                }, logErrorHandler));
    }

    /**
     * Once connected, the client runs an update check with a listener that ignores the result. A
     * failed connection starts the resolution screen with REQUEST_RESOLVE, whose outcome returns
     * through onActivityResult; connect uses mView.getActivity(), so a view must be attached.
     */
    public void initHuaweiClient(final Activity activity) {
        huaweiApiClient = new HuaweiApiClient.Builder(activity)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    // 表示已连接上了华为移动服务器
                    @Override
                    public void onConnected() {
                        LogUtils.log("华为服服务器连接成功............");
                        huaweiApiClient.checkUpdate(mView.getActivity(), new CheckUpdatelistener() {
                            @Override
                            public void onResult(int i) {
                            }
                        });
                    }

                    // 表示已断开了连接
                    @Override
                    public void onConnectionSuspended(int i) {
                        LogUtils.log("华为服务器连接断开............");
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        LogUtils.log("华为服务器连接Failed............" + result.getErrorCode());
                        HuaweiApiAvailability.getInstance().resolveError(activity, result.getErrorCode(), REQUEST_RESOLVE);
                    }
                }).build();

        //使用连接服务程序
        huaweiApiClient.connect(mView.getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESOLVE) {
            if (resultCode == Activity.RESULT_OK) {
                // The outcome comes from EXTRA_RESULT and defaults to 0 when absent; data must be
                // non-null here. Only code 0 reconnects, and only when the client is neither
                // connecting nor connected, so a second concurrent connect is never started.
                int result = data.getIntExtra(EXTRA_RESULT, 0);

                if (result == 0) {  // SUCCESS
                    LogUtils.log("错误成功解决");
                    //重新连接服务程序
                    if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                        huaweiApiClient.connect(mView.getActivity());
                    }
                } else if (result == 13) {  // CANCELED
                    LogUtils.log("解决错误过程被用户取消");
                } else if (result == 8) {   // INTERNAL_ERROR
                    LogUtils.log("发生内部错误，重试可以解决");

                } else {                    // OTHER
                    LogUtils.log("未知返回码");
                }
            } else {
                LogUtils.log("调用解决方案发生错误");
            }
        }
    }
}
