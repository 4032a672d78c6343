/*
 * Shows a chapter's class hours for download and turns taps from the list into server requests,
 * video downloads or unlock flows. onCreate reads the video SDK's download list into a map keyed
 * by vu, then initViews marks entries in download state 3 as downloaded, fills the adapter from
 * the "classHour" extra and passes the adapter that map and the shared handler. Every server reply
 * comes back through the handler by message code. A list tap (loadWhat) either starts an unlock
 * flow, or requests play info whose reply (downloadWhat) queues each video not yet downloaded. A
 * share or an app-store rating leads to submitUnlockRecord, whose reply (shareWhat) reloads the
 * list (chapterWhat).
 */
package cn.miteren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.ClassHoursAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ActivityHelper;
import cn.miteren.utils.ChapterItem;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhangjieKeDownLoadActivity extends AppCompatActivity implements View.OnClickListener {

    private DownloadCenter downloadCenter;
    private String subjectId; //学科id
    private ToastHelper toaster;
    private ListView downloadListView;
    private ClassHoursAdapter adapter;
    private ChapterLoadingHelper downloadDao;
    private LoadingDialog loadingDialog;
    private ArrayList<VideoPlayBean.VideoPlayData> videoList;
    private String loginToken;
    private String sessionToken;
    private int previousYear;
    private List<LeDownloadInfo> downloadInfoList;
    /**
     * Maps each video's vu to its SDK download record; the same map object is handed to the
     * adapter, so puts here show up there after notifyDataSetChanged.
     */
    private Map<String, LeDownloadInfo> downloadInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        setContentView(R.layout.activity_zhangjie_ke_down_load);
        //从乐视获取下载实例
        downloadCenter = DownloadCenter.getInstances(AppUtils.getContext());
        downloadInfoList = downloadCenter.getDownloadInfoList();
        downloadInfoMap = new HashMap<>();
        fillDownloadInfoMap();
        // Year sent as the "year" query parameter by loadClassHoursCart; it is 0 when the intent
        // carries no "previousYear" extra.
        previousYear = getIntent().getIntExtra("previousYear", 0);
        videoList = new ArrayList<VideoPlayBean.VideoPlayData>();
        toaster = new ToastHelper(this);
        downloadDao = new ChapterLoadingHelper(this);
        loadingDialog = new LoadingDialog(this);
        subjectId = (String) SpUtils.get(AppUtils.getContext(), "subjectId", "");
        loginToken = (String) SpUtils.get(AppUtils.getContext(), "loginToken", "");
        sessionToken = (String) SpUtils.get(AppUtils.getContext(), "loginToken", "");
        initViews();


    }

    /**
     * Builds the vu-to-record map; when two records share a vu, the later one in the list wins. A
     * null or empty list leaves the map empty.
     */
    private void fillDownloadInfoMap() {
        if (null != downloadInfoList && downloadInfoList.size() > 0) {
            for (int i = 0; i < downloadInfoList.size(); ++i) {
                LeDownloadInfo downloadInfo = downloadInfoList.get(i);
                downloadInfoMap.put(downloadInfo.getVu(), downloadInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages first stops a pending timer tick or late HTTP reply from
        // reaching the handler after the DAO below is closed.
        handler.removeCallbacksAndMessages(null);
        downloadDao.close();
        SysApplication.getInstance().removeActivity(this);
    }

    private TextView downloadButton;
    private CustomDialog logoutDialog;

    /***
     * 初始化视图
     */
    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("章节课下载");
        titleBar.getBackImage().setOnClickListener(this);
        downloadListView = (ListView) findViewById(R.id.zhangjie_download);
        downloadButton = (TextView) findViewById(R.id.download_zhangjie);
        downloadButton.setOnClickListener(this);
        // The handler passed here is the same one that receives the loadWhat messages carrying a
        // tapped ClassHoursList.
        adapter = new ClassHoursAdapter(this, downloadListView, null, handler, 0);
        downloadListView.setAdapter(adapter);
        // Must run before the adapter reads the DAO in setJsonData, so videos finished in the SDK
        // are already recorded as downloaded.
        removeFinishedDownloads();
        List<ClassHoursList> data = (List<ClassHoursList>) getIntent().getSerializableExtra("classHour");
        // The list is re-serialized to JSON with Gson because setJsonData takes a JSON string; the
        // chapterWhat refresh uses the same mode 2 and DAO.
        adapter.setJsonData(new Gson().toJson(data), 2, downloadDao);
        adapter.setDownloadInfoMap(downloadInfoMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_zhangjie:
                Intent intent = new Intent(AppUtils.getContext(), Activity_DownLoadManage.class);
                startActivity(intent);
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            // Reached only from the view built in showLoginOutDialog, which is what assigns
            // logoutDialog before this case can dismiss it.
            case R.id.login_out_tv:
                logoutDialog.dismiss();
                Intent toLogin = new Intent(AppUtils.getContext(), Activity_Login.class);
                startActivityForResult(toLogin, 1);
                break;
        }
    }

    private ClassHoursList pendingClassHours; //待处理课时
    /**
     * These message codes, and the ones declared below the handler, are case labels, so they must
     * stay final ints with constant initializers and distinct values.
     */
    private final int loadWhat = 2;
    private final int downloadWhat = 4;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the letv.ashx request. On State 1 each returned video is either
                // inserted into the DAO as "new" and started, or skipped with a toast when the DAO
                // already marks its vu downloaded. State 15 opens the login-out dialog, and any
                // other state toasts the server message.
                case downloadWhat:
                    AppUtils.dismissDialog(loadingDialog);
                    String downloadResult = (String) msg.obj;
                    LogUtils.log("服务器返回下载信息:" + downloadResult);
                    try {
                        VideoPlayBean videoPlayBean = new Gson().fromJson(downloadResult, VideoPlayBean.class);
                        if (videoPlayBean.State == 1) {
                            videoList = (ArrayList<VideoPlayBean.VideoPlayData>) videoPlayBean.Data;
                            for (int i = 0; i < videoList.size(); i++) {
                                if (!downloadDao.isDownloaded(videoList.get(i).vu)) {
                                    downloadDao.insert(videoList.get(i), "new");
                                    startVideoDownload(videoList.get(i).uu, videoList.get(i).vu);
                                } else
                                    toaster.showToast("课时已下载..");
                            }
                        } else if (videoPlayBean.State == 15) {
                            showLoginOutDialog();
                        } else
                            toaster.showToast(videoPlayBean.Message + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Unlock way 1 or 2 starts the share or rating flow. Otherwise, with unlock way 0
                // and the item bought or of type 1 or 2, play info is requested. Anything else
                // opens the purchase screen.
                case loadWhat:
                    final ClassHoursList classHours = (ClassHoursList) msg.obj;
                    LogUtils.log("我收到啦 loading");
                    try {
                        if (classHours.UnlockWay == 1) {
                            handleUnlockWay(classHours);
                        } else if (classHours.UnlockWay == 2) { //默认评分解锁
                            handleUnlockWay(classHours);
                        } else if ((classHours.HasBuy || classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2) && classHours.UnlockWay == 0) {
                            // Builds a comma list of this item's Id plus each child that is bought
                            // or of type 1 or 2. Example: Id "12" with children "13" (bought) and
                            // "14" (not bought, type 0) gives "12,13".
                            String Ids = classHours.Id;
                            if (classHours.HasBuy ||  classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2) {

                                if (classHours.Children != null && classHours.Children.size() > 0) {
                                    for (int i = 0; i < classHours.Children.size(); i++) {
                                        if (classHours.Children.get(i).HasBuy ||  classHours.Children.get(i).ClassHoursType == 1 || classHours.Children.get(i).ClassHoursType == 2) {
                                            Ids = Ids + "," + classHours.Children.get(i).Id;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(Ids)) {
                                    loadingDialog.show(R.string.msg_load_ing);
                                    String url = ApiConfig.BASE_URL + "letv.ashx";
                                    okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
                                    params.add("classHoursId", Ids);
                                    params.add("username", AppUtils.getUsername());
                                    params.add("sysClassId", AppUtils.getExamId());
                                    params.add("key", AppUtils.getKey());
                                    // The reply comes back as a downloadWhat message, which also
                                    // dismisses the loading dialog shown just above.
                                    new HttpTask(AppUtils.getContext(), handler, url, downloadWhat).postForm(params.build());
                                }

                            }

                        } else {

                            Intent intent = new Intent(AppUtils.getContext(), EstimateBuyActivity.class);
                            intent.putExtra("id", classHours.Id + "");
                            intent.putExtra("title", classHours.Title + "");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("啊哦  出错了");
                    }

                    break;
                // Reply to the unlock record post; ResultCode 0 triggers a fresh chapter fetch so
                // the list reflects the unlock.
                case shareWhat:
                    AppUtils.dismissDialog(loadingDialog);
                    String shareResult = (String) msg.obj;
                    LogUtils.log("分享结果：" + shareResult);
                    try {
                        AppointmentInfo appointmentInfo = new Gson().fromJson(shareResult, AppointmentInfo.class);
                        if (appointmentInfo.ResultCode == 0) {
                            loadClassHoursCart();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Counts whole seconds away in the app store while sharePending holds. Once
                // onResume clears the flag, the next tick does not reschedule, which ends the
                // loop.
                case timerWhat:
                    if (sharePending) {
                        shareWaitCount++;
                        handler.sendEmptyMessageDelayed(timerWhat, 1000);
                    }
                    break;
                // Replaces the adapter's data with the refreshed ClassHoursList; a non-zero
                // ResultCode or null Data leaves the current list as it is.
                case chapterWhat:
                    AppUtils.dismissDialog(loadingDialog);
                    String chapterResult = (String) msg.obj;
                    try {
                        StudyChapterBean studyBean = new Gson().fromJson(chapterResult, StudyChapterBean.class);
                        if (studyBean.ResultCode == 0) {
                            if (studyBean.Data != null) {
                                adapter.setJsonData(new Gson().toJson(studyBean.Data.ClassHoursList), 2, downloadDao);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case pointsWhat:
                    LogUtils.log("插入积分返回:" + msg.obj);
                    try {
                        JiFenShareBean jiFenShareBean = new Gson().fromJson((String) msg.obj, JiFenShareBean.class);
                        if (jiFenShareBean.ResultCode == 0) {
                            toaster.showToast(jiFenShareBean.Message + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };
    private final int shareWhat = 5;
    private final int timerWhat = 6;
    private final int chapterWhat = 7;
    private final int pointsWhat = 8;
    /**
     * Set by the rating flow and cleared in onResume; while true, the timer keeps incrementing
     * shareWaitCount once per second.
     */
    private boolean sharePending = false; //分享等待标志,等待时间10秒
    private int shareWaitCount = 0;
    private List<ChapterItem> sharedItems = new ArrayList<ChapterItem>();

    @Override
    protected void onResume() {
        super.onResume();
        // Judges the rating by time spent away: returning after 12 ticks submits the unlock, while
        // returning after 5 only shows the "too short" toast. In both cases the flag is cleared,
        // so it is checked once per rating attempt.
        if (sharePending) {
            sharePending = false;
            if (shareWaitCount >= 10) {
                shareWaitCount = 0;
                handler.removeMessages(timerWhat);
                toaster.showToast("好评成功，请稍等...");
                submitUnlockRecord();
            } else {
                toaster.showToast("啊哦，时间太短了没有收到您的好评哦~");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, including the login screen's request code 1, so
        // the share callbacks can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //处理解锁
    private void handleUnlockWay(final ClassHoursList classHours) {
        // Only a successful share stores the item in pendingClassHours and submits the unlock; on
        // error or cancel nothing is recorded.
        if (classHours.UnlockWay == 1) { //友盟分享解锁
            AppUtils.share(this, AppUtils.getString(com.lecloud.skin.R.string.app_name), "职业资格考试助考神器，听课、做题、直播一步到位！精准、智能的刷题专家！", ApiConfig.SHARE_URL + "?subjectID=" + subjectId + "&sign=" + AppUtils.getSign(), new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA media) {
                    toaster.showToast("分享成功");
                    pendingClassHours = classHours;
                    LogUtils.log("分享成功");
                    submitUnlockRecord();
                }

                @Override
                public void onError(SHARE_MEDIA media, Throwable throwable) {
                    toaster.showToast("分享失败");
                    LogUtils.log("分享失败");

                }

                @Override
                public void onCancel(SHARE_MEDIA media) {
                    toaster.showToast("分享取消");
                    LogUtils.log("分享取消");
                }
            }, AppConfig.SHARE_IMAGE);
        } else if (classHours.UnlockWay == 2) { //默认评分解锁
            // Opens this app's store page as a new task. The unlock is decided later in onResume
            // from how many one-second ticks passed.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            shareWaitCount = 0;
            sharePending = true;
            pendingClassHours = classHours;
            handler.sendEmptyMessageDelayed(timerWhat, 1000);
        }
    }

    //提交课时解锁提交记录
    private void submitUnlockRecord() {
        // Requires pendingClassHours to be set by handleUnlockWay before this call, since its Id
        // and UnlockWay fill the record.
        SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay lockWay = new SubmitLockWay(data);
        data.ID = pendingClassHours.Id;
        data.UnlockType = 0;
        data.UnlockWay = pendingClassHours.UnlockWay;
        data.username = AppUtils.getUsername();
        if ("2".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("2".equals("1")) {
            data.ApplicationID = "YOUR_OTHER_APPLICATION_ID";
        }
        LogUtils.log("分享json1：" + new Gson().toJson(lockWay));
        String url = ApiConfig.apiUrl + "UnlockHistory/Insert";
        // The JSON body is the SubmitLockWay wrapper around data, and its reply arrives as
        // shareWhat.
        new HttpTask(AppUtils.getContext(), handler, url, new Gson().toJson(lockWay), shareWhat).postJson();
        // Resets to an empty item after the post is queued, so a later submit cannot resend this
        // class hour's Id.
        pendingClassHours = new ClassHoursList();
        // Points are requested for both unlock ways, rating as well as share, and the reply is
        // toasted through pointsWhat.
        addSharePoints();//增加积分（分享）
    }

    //增加友盟分享获取的积分
    private void addSharePoints() {
        // Reads the username from preferences, while the unlock record uses
        // AppUtils.getUsername().
        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        String url = ApiConfig.serviceUrl + "JF/JFTaskFinish?username=" + username + "&sysclassid="
                + AppUtils.getExamId() + "&key=" + AppUtils.getKey() + "&type=share";
        LogUtils.log("插入积分url:" + url);
        new HttpTask(AppUtils.getContext(), handler, url, pointsWhat).get();
    }

    /**
     * 选择课时下载
     */
    private void startVideoDownload(String uu, String vu) {
        LogUtils.log("uu:" + uu + ";vu:" + vu);
        try {
            // The new record is taken to be the last entry of the SDK list and is stored under
            // this vu so the adapter can show its progress. Any exception is only printed, after
            // the DAO row was already inserted by the caller.
            downloadCenter.downloadVideo("", uu, vu);
            downloadInfoList = downloadCenter.getDownloadInfoList();
            downloadInfoMap.put(vu, downloadCenter.getDownloadInfoList().get(downloadCenter.getDownloadInfoList()
                    .size() - 1));
            toaster.showToast("视频开始下载...");
            adapter.setDownloadInfoMap(downloadInfoMap);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoginOutDialog() {
        View view = AppUtils.inflate(R.layout.login_out_dialog);
        // The click reaches onClick's login_out_tv case, which closes the dialog and opens the login
        // screen with request code 1.
        view.findViewById(R.id.login_out_tv).setOnClickListener(this);
        // Uses the customDialog style; dismissal happens in onClick before the login screen opens.
        logoutDialog = new CustomDialog(this, R.style.customDialog, view);
        logoutDialog.show();
    }

    /**
     * 获取章节课信息
     */
    public void loadClassHoursCart() {
        // The loading dialog is dismissed when the chapterWhat reply arrives, whatever its
        // ResultCode.
        loadingDialog.show(R.string.msg_load_ing);
        String url = ApiConfig.serviceUrl + "ZhangJieKeService/GetClassHoursCart?username=" + AppUtils.getUsername()
                + "&ExameId=" + AppUtils.getExamId() + "&subjectId=" + AppUtils.getSubjectId() + "&sysClassId=" + AppUtils.getExamId()
                + "&year=" + previousYear + "&key=" + AppUtils.getKey();
        LogUtils.log("url:" + url);
        new HttpTask(AppUtils.getContext(), handler, url, chapterWhat).get();
    }

    /**
     * 移除下载管理中已完成
     */
    public void removeFinishedDownloads() {
        // Walks the list and, for each entry in download state 3, records its vu and save path in
        // the DAO and removes it from the list.
        if (downloadInfoList == null || downloadInfoList.size() == 0)
            return;
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if (downloadInfoList.get(i).getDownloadState() == 3) {
                LeDownloadInfo info = downloadInfoList.get(i);
                downloadInfoList.remove(info);
                downloadDao.setDownloaded(info.getVu(), info.getFileSavePath());
                // Stepping back keeps the index on the element that moved into the removed slot.
                // Example: with [A(3), B(3), C], removing A sets i to -1, so the next pass checks
                // B at index 0.
                i--;
            }
        }
    }
}
