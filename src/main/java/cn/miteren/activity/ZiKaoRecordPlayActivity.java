/*
 * Plays one free class hour whose id comes from the "classHoursId" intent extra. It shows a
 * course-detail tab and a rating tab, and lets the user share the lesson or download its videos.
 * initNetData fetches the class hour and, on ResultCode 0, starts playback, passes the
 * introduction to the detail tab and the id to the rating tab, and shows the viewer count. The
 * download button requests play info and starts a DownloadCenter download for each video not
 * already downloading, recording new ones in the local download table. onPause reports the
 * playback position, and onDestroy cancels the request held in subscription and releases the
 * player.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.ZiKaoFreeClassHourBean;
import cn.miteren.fragment.CourseDetailFragment;
import cn.miteren.fragment.EstimateFragment;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LayoutUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.view.VideoPlayerView;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.Result;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ZiKaoRecordPlayActivity extends BaseActivity {

    @BindView(R.id.zikao_record_tab)
    TabLayout zikao_record_tab;
    @BindView(R.id.record_shared)
    ImageView record_shared;
    @BindView(R.id.record_download)
    ImageView record_download;
    @BindView(R.id.zikao_record_play)
    RelativeLayout recordRootView;
    @BindView(R.id.zikao_record_viewpager)
    ViewPager zikao_record_viewpager;
    @BindView(R.id.record_pbuy)
    TextView record_pbuy;

    /**
     * Read from the intent; if the extra is missing or empty, loadVideoPlay only shows the
     * interruption toast and sends no request.
     */
    private String classHoursId;
    /**
     * Shared by the class-hour load and the download-info load, so starting a download replaces
     * the reference and onDestroy can cancel only the most recent of the two.
     */
    private Subscription subscription;
    /**
     * Created in initViews and nulled in onDestroy; the lifecycle and orientation callbacks test
     * it for null for that reason.
     */
    VideoPlayerView videoView;
    private ChapterLoadingHelper downloadDao;
    private CourseDetailFragment courseDetailFragment;
    /**
     * Viewer count from the class-hour response, kept so updateCountText can rebuild the label
     * with the rating count.
     */
    private int pBuyCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zi_kao_record_play;
    }

    @Override
    protected void initIntentData() {
        classHoursId = getIntent().getStringExtra("classHoursId");
    }

    @Override
    public void initViews() {
        // Keeps the screen awake while this activity is in front, so playback is not interrupted
        // by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        downloadDao = new ChapterLoadingHelper(this);
        findViewById(R.id.record_interaction).setVisibility(View.GONE);
        videoView = new VideoPlayerView(this);

        // The player is added to the root layout with 16:9 ratio parameters, and the same ratio is
        // set again on the view itself.
        recordRootView.addView(videoView, LayoutUtils.getRatioLayoutParams(AppUtils.getContext(),16,9));
        videoView.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(),16,9));
        // Kept in a field so initNetData can hand it the introduction; the EstimateFragment is not
        // kept and is later found by tag.
        courseDetailFragment = new CourseDetailFragment();

        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(courseDetailFragment);
        tabFragments.add(new EstimateFragment());


        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabFragments, null);
        tabPagerAdapter.setTitles(new String[]{"课程详情", "评价"});
        zikao_record_viewpager.setAdapter(tabPagerAdapter);
        zikao_record_tab.setupWithViewPager(zikao_record_viewpager);

        // The first child of a TabLayout is the strip that holds the tabs, so a middle divider is
        // drawn between the two tab titles.
        LinearLayout linearLayout = (LinearLayout) zikao_record_tab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtils.getContext(),R.drawable.item_tab_line_divide));
        // videoListener is a field initializer, so it is already set when initViews runs.
        videoView.setVideoViewListener(videoListener);
    }

    @Override
    protected void initNetData() {
        loadingDialog.show();
        subscription = ApiService.getFreeClassHour(classHoursId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        AppUtils.dismissDialog(loadingDialog);
                        Gson gson = new Gson();
                        // bean is null when the Result carries a transport error or the HTTP
                        // status is not successful; otherwise the body is parsed as
                        // ZiKaoFreeClassHourBean.
                        ZiKaoFreeClassHourBean bean = result.isError() || !result.response().isSuccessful() ? null
                                : gson.fromJson(result.response().body(), ZiKaoFreeClassHourBean.class);
                        // Only ResultCode 0 starts playback; any other value only shows the
                        // server's Message, and no answer at all the check-network message.
                        if (bean == null) {
                            toastHelper.showToast(AppUtils.getString(R.string.check_net));
                        } else if (bean.ResultCode == 0) {
                            videoView.playFromBundle(AppUtils.buildVideoBundle(bean.Data.UserUnique, bean.Data.VideoUnique), bean.Data.Times);
                            videoView.setVideoTitle(bean.Data.Title+"");
                            courseDetailFragment.setIntroduce(bean.Data.ProductIntro + "");
                            // Finds the page at position 1, the EstimateFragment added second in
                            // initViews, by the tag a FragmentPagerAdapter gives its pages,
                            // "android:switcher:<pager id>:<position>".
                            EstimateFragment estimateFragment = (EstimateFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.zikao_record_viewpager + ":1");
                            estimateFragment.setClassHourId(bean.Data.Id);
                            pBuyCount = bean.Data.pBuy;
                            // For example, pBuy 120 shows "120人观看"; updateCountText later appends
                            // the rating count to the same label.
                            record_pbuy.setText(pBuyCount + "人观看");
                        } else {
                            toastHelper.showToast(bean.Message + "");
                        }
                    }
                }, errorAction);
    }

    @OnClick({R.id.record_shared, R.id.record_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_download:
                // The download uses the id from the intent, not the Id returned in the class-hour
                // response.
                loadVideoPlay(classHoursId);
                break;
            case R.id.record_shared:
                //分享
                AppUtils.share(ZiKaoRecordPlayActivity.this, AppConfig.SHARE_TITLE,
                        AppConfig.SHARE_TEXT, ApiConfig.SHARE_URL, new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                toastHelper.showToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                toastHelper.showToast("分享错误");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                toastHelper.showToast("分享取消");
                            }
                        }, AppConfig.SHARE_IMAGE);

                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share library so the UMShareListener callbacks in onClick
        // fire after the user returns from the share target.
        UMShareAPI.get(ZiKaoRecordPlayActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before the player pauses, so the report reflects where the user
            // left off.
            reportWatchTime();
            videoView.onPause();
        }
    }
    //更新人数及评价
    public void updateCountText(int evaluateCount){
        // With pBuyCount 120 and evaluateCount 8 the label reads "120人观看 / 8人评价".
        record_pbuy.setText(pBuyCount+"人观看 / "+evaluateCount+"人评价");
    }

    /**************
     * 横竖屏切换逻辑
     *******************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only when the activity handles orientation changes itself; otherwise it is
        // recreated and initViews sizes the player again. Landscape fills the parent; portrait
        // returns to 16:9.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.log("横屏啦");
            RelativeLayout.LayoutParams  playerParams=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (videoView!=null){
                videoView.setLayoutParams(playerParams);
            }

        } else {
            LogUtils.log("竖屏哦！");
            if (videoView!=null){
                videoView.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(),16,9));
            }

        }
    }


    private void reportWatchTime() {
        // The player position is in milliseconds and is divided down to whole seconds, so 95500
        // becomes 95.
        long currentPosition = videoView.getPlayer().getCurrentPosition() / 1000L;

        // Not kept in subscription, so it neither replaces a pending load that onDestroy must cancel
        // nor is cancelled itself when the screen is left.
        ApiService.submitWatchTime(classHoursId, currentPosition, new String[0]).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        if (!result.isError() && result.response().isSuccessful()) {
                            LogUtils.log("提交时间:" + result.response().body());
                        }
                    }
                }, errorAction);
    }

    /**
     * Shared by all three requests; it only prints the stack trace, so a failed request shows no
     * toast.
     */
    Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    public void loadVideoPlay(String classHoursId) {
        // The check catches both a null and an empty id before any request is made.
        if (!TextUtils.isEmpty(classHoursId)) {
            loadingDialog.show();
            subscription = ApiService.getVideoPlayInfo(classHoursId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Result<String>>() {
                        @Override
                        public void call(Result<String> result) {
                            AppUtils.dismissDialog(loadingDialog);
                            // Only an HTTP-successful reply is parsed; any other reply, or none,
                            // shows the check-network message.
                            if (!result.isError() && result.response().isSuccessful()) {
                                Gson gson = new Gson();
                                VideoPlayBean playBean = gson.fromJson(result.response().body(), VideoPlayBean.class);
                                // Parsing happens on the main thread because observeOn moved the
                                // callback there.
                                handleVideoPlayBean(playBean);
                            } else {
                                toastHelper.showToast(AppUtils.getString(R.string.check_net));
                            }
                        }
                    }, errorAction);
        } else {
            toastHelper.showToast("下载中断，请稍后重试");
        }
    }


    public void handleVideoPlayBean(VideoPlayBean videoPlayBean) {
        int state = videoPlayBean.State;
        // State 1 carries a list of videos to download; state 15 is passed over silently, and any
        // other state shows the server's Message.
        if (state == 1) {
            // Data is cast to a list of VideoPlayData without a check, so State 1 is taken to mean
            // Data holds that list.
            @SuppressWarnings("unchecked")
            ArrayList<VideoPlayBean.VideoPlayData> dataList = (ArrayList<VideoPlayBean.VideoPlayData>) videoPlayBean.Data;
            for (int i = 0; i < dataList.size(); i++) {
                // For a vu with no record, the code inserts a record marked "new" and starts the
                // download. For a vu already recorded, it restarts the download only if it is not
                // already downloading, and it shows the "see download manager" toast either way.
                if (!downloadDao.isDownloadExists(dataList.get(i).vu)) {
                    downloadDao.insert(dataList.get(i), "new");
                    startDownload(dataList.get(i).uu,dataList.get(i).vu);
                }else {
                    if (!downloadDao.isDownloading(dataList.get(i).vu)){
                        startDownload(dataList.get(i).uu,dataList.get(i).vu);
                    }
                    toastHelper.showToast("正在下载，请到下载管理界面查看");
                }
            }
        }else if (state != 15){
            toastHelper.showToast(""+videoPlayBean.Message);
        }
    }


    public void startDownload(String userUnique, String videoUnique){
        LogUtils.log("uu:" +userUnique +";vu:" +videoUnique);
        try {
            // Any exception from DownloadCenter is caught and printed, and the "started" toast
            // after it is then skipped.
            DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo("", userUnique, videoUnique);
            toastHelper.showToast("视频开始下载...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onVideoStateChanged(int state, Bundle bundle) {

        // Only player event 208 is acted on, by calling videoView.onStart; every other event is
        // ignored.
        switch (state) {
            case 208:
                if (videoView != null) {
                    videoView.onStart();
                }
                break;
        }

    }

    VideoViewListener videoListener = new VideoViewListener() {
        @Override
        public void onStateResult(int event, Bundle bundle) {
            onVideoStateChanged(event, bundle);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending load so its callback cannot touch views or the dialog after the
        // activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The player is detached from the layout before it is stopped and released.
        recordRootView.removeAllViews();
        if (videoView != null) {
            videoView.stopAndRelease();
            videoView.onDestroy();
            // Clearing the reference makes the null checks in the other callbacks skip the
            // released player.
            videoView = null;
        }
    }


}
