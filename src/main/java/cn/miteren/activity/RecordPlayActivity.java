/*
 * Shows a course's detail page and plays its class hours. The presenter loads the course detail,
 * which fills three tab fragments, and later pushes play info, purchase and sign-up results back
 * through the view callbacks. Playback uses the Lecloud-based VideoPlayerView when the stored
 * player type is 0 and IjkPlayManage otherwise. At most one of the two players sits in the root
 * layout at a time. Progress for the current class hour is reported when the class hour changes
 * and on pause. A popup lets the user pick class hours to download, tracked as a comma-terminated
 * id string.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.DownloadClassHourAdapter;
import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.UserSignProtocolSubmitBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.fragment.CourseCatalogFragment;
import cn.miteren.fragment.CourseIntroFragment;
import cn.miteren.fragment.TeacherIntroFragment;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.ijkplayer.media.IjkPlayManage;
import cn.miteren.interf.OnIsCloseVideoPointListener;
import cn.miteren.interf.OnVideoTimeNodeListenter;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.recordplay.RecordPlayContract;
import cn.miteren.retrofit.recordplay.RecordPlayPresenter;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LayoutUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.VideoPointPopWindow;
import cn.miteren.view.VideoPlayerView;
import cn.miteren.zikaojuzhentiku.R;

import com.baidu.mobstat.StatService;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the presenter's view. It is also the click listener for the download popup's
 * buttons and for the player's buy overlay.
 */
public class RecordPlayActivity extends BaseActivity implements View.OnClickListener, RecordPlayContract.RecordPlayView {

    @BindView(R.id.record_play_rootview)
    RelativeLayout recordRootView;
    @BindView(R.id.record_interaction)
    ImageView record_interaction;
    @BindView(R.id.record_pbuy)
    TextView record_pbuy;
    @BindView(R.id.record_play_tablayout)
    TabLayout record_play_tablayout;
    @BindView(R.id.record_play_viewpager)
    ViewPager record_play_viewpager;
    @BindView(R.id.record_productbuy)
    TextView record_productbuy;

    private TabPagerAdapter pagerAdapter;
    private VideoPointPopWindow videoPointDialog;
    /**
     * Its selection is kept in sync with selectedIds through setSelectedIds and
     * notifyDataSetChanged.
     */
    private DownloadClassHourAdapter downloadAdapter;//下载ListView的适配器

    /**
     * Resume position handed to the player, in the unit onPlayInfo received it. The ijk path casts
     * it to int.
     */
    private long lastTime;
    private String productsId = "";
    /**
     * Selected class-hour ids, each followed by a comma, for example "12,15,". An empty string
     * means none are selected.
     */
    public String selectedIds = "";
    /**
     * Built in onRecordDetail and passed to the buy dialog. It stays empty until the detail has
     * loaded.
     */
    private String priceInfo = "";
    /**
     * The previous value is still read in onPlayInfo to report progress before it is replaced.
     */
    private String classHourId;//当前播放课时id
    private String videoTitle;//分享标题
    private String playUrl;

    private PopupWindow downloadPopWindow;//下载选择课时PopWindow
    private View downloadView;//下载选择课时VIew
    private TextView downloadClassView;//下载Popwindow里面的TextView
    private TextView selectAllView;//全选
    private ListView downloadListView;
    VideoPlayerView videoView;
    public IjkPlayManage ijkPlayer;//视频播放
    private ChapterLoadingHelper downloadHelper;
    private RecordPlayPresenter recordPresenter;
    private LoginDialog visitorDialog;//游客模式 登陆对话框
    private String singleClassHourId;
    /**
     * Stays null until onRecordDetail runs. Click handlers that read it depend on the detail
     * having loaded.
     */
    private RecordDetailBean recordDetail;
    private List<RecordDetailBean.RecordDetailData.Subjects> subjects;
    /**
     * Compared in onResume with the stored username so the page reloads after a login or account
     * switch.
     */
    private String cachedUsername;

    private String courseId;
    /**
     * Both default to 0 when the intent lacks the extra, and both are forwarded to every detail
     * request.
     */
    private int isFromUserCenter, liveToVod;
    private int playerType;//0用乐视SDK播放，其他用播放地址播放

    /**
     * When Lecloud playback fails, this falls back to the ijk player using the playUrl from the
     * last onPlayInfo.
     */
    private OnRecordVodGoodListener playListener = new OnRecordVodGoodListener() {
        @Override
        public void onPlaySuccess() {

        }

        @Override
        public void onPlayFailed() {
            playVideo();
        }
    };

    private CourseIntroFragment introFragment;
    private CourseCatalogFragment catalogFragment;
    private TeacherIntroFragment teacherFragment;


    @Override
    protected void initIntentData() {
        // Captured before any reload so that onResume can detect a user change.
        cachedUsername = AppUtils.getUsername();
        courseId = getIntent().getStringExtra("Id");
        isFromUserCenter = getIntent().getIntExtra("IsFromUserCenter", 0);
        liveToVod = getIntent().getIntExtra("APPLiveToVod", 0);
        productsId = getIntent().getStringExtra("ProductsId");
    }

    @Override
    protected void initNetData() {
        // Needs recordPresenter, which is created in initViews, and the intent fields set in
        // initIntentData.
        recordPresenter.loadRecordDetail(productsId, liveToVod, isFromUserCenter, courseId);
    }

    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        // The stored setting chooses the playback path in onPlayInfo.
        playerType = (Integer) SpUtils.get(AppUtils.getContext(), AppConfig.VIDEO_PLAYER_TYPE, 0);

        recordPresenter = new RecordPlayPresenter();
        recordPresenter.attachView(this);
        downloadHelper = new ChapterLoadingHelper(this);
        visitorDialog = new LoginDialog(this, 1);
        subjects = new ArrayList<>();

        videoView = new VideoPlayerView(this);
        // The placeholder player fills the width at a 16:9 ratio until real play info arrives.
        recordRootView.addView(videoView, LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
        videoView.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));

        initDownloadView();


        if ((Boolean) SpUtils.get(AppUtils.getContext(), "VideoPointInterAction", false)) {
            record_interaction.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction_open), R.attr.colorTheme));
        } else {
            record_interaction.setImageDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction));
        }
        // The interaction icon gets its state-dependent drawable but stays hidden.
        record_interaction.setVisibility(View.GONE);

        //设置TabLayout分隔线
        LinearLayout linearLayout = (LinearLayout) record_play_tablayout.getChildAt(0);
        // The TabLayout's first child is taken to be the LinearLayout that holds the tab views.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtils.getContext(), R.drawable.item_tab_line_divide));
        linearLayout.setPadding(AppUtils.dip2px(3.0), AppUtils.dip2px(3.0), AppUtils.dip2px(3.0), AppUtils.dip2px(3.0));

        // bindFragments casts by position, so this order (intro, catalog, teacher) must match the
        // indexes 0, 1 and 2 used there.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CourseIntroFragment());
        fragments.add(new CourseCatalogFragment());
        fragments.add(new TeacherIntroFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, this);
        pagerAdapter.setTitles(new String[]{"课程介绍", "目录", "老师介绍"});
        record_play_viewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three fragments alive, so bindFragments can fill them regardless
        // of the visible tab.
        record_play_viewpager.setOffscreenPageLimit(3);
        record_play_tablayout.setupWithViewPager(record_play_viewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_play;
    }

    /**
     * 初始化下载PopWindow
     */
    private void initDownloadView() {
        // The popup content is inflated once here and reused by every showPopWindow call.
        downloadView = AppUtils.inflate(R.layout.record_download_view);
        selectAllView = (TextView) downloadView.findViewById(R.id.record_select_all);
        downloadClassView = (TextView) downloadView.findViewById(R.id.record_download_class);

        selectAllView.setOnClickListener(this);
        downloadClassView.setOnClickListener(this);
        downloadView.findViewById(R.id.record_download_tv_dismiss).setOnClickListener(this);
        downloadView.findViewById(R.id.record_dowbload_cancel).setOnClickListener(this);
        downloadListView = (ListView) downloadView.findViewById(R.id.record_download_rcv);
        // The adapter receives the activity's toast helper and loading dialog so it can report
        // download progress itself.
        downloadAdapter = new DownloadClassHourAdapter(this, 1, toastHelper, loadingDialog);
        downloadListView.setAdapter(downloadAdapter);

    }

    /**
     * 显示下载PopWindow
     */
    public void showPopWindow(View view) {
        // A new PopupWindow wraps the same view each time, and the field keeps only the latest
        // one.
        downloadPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadPopWindow.setAnimationStyle(R.style.AnimBottom);
        downloadPopWindow.setFocusable(true);
        downloadPopWindow.setOutsideTouchable(true);
        // ARGB 0x50000000 is black at alpha 0x50 (80/255), which dims the page behind the popup.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        downloadPopWindow.setBackgroundDrawable(dw);
        // The popup anchors to the first child of the content frame and sits at the bottom center.
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        downloadPopWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        downloadPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedIds = "";
                downloadClassView.setText("下载");
                selectAllView.setText("全选");
                downloadAdapter.setCurrentId("");
                downloadAdapter.notifyDataSetChanged();
                catalogFragment.setSubjects(recordDetail.Data.Subjects, recordDetail.Data.IsBuyProducts, "");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "课程套餐播放页面");
        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        // A different stored username means the login state changed while paused, so the detail is
        // loaded again.
        if (!username.equals(cachedUsername)) {
            cachedUsername = username;
            initNetData();
        }
        if (videoView != null) {
            videoView.onResume();
        }
        if (ijkPlayer != null) {
            ijkPlayer.resumePlay();
        }
        // Leftover popups and the login dialog are closed when the user returns to the page.
        if (downloadPopWindow != null && downloadPopWindow.isShowing()) {
            downloadPopWindow.dismiss();
        }
        if (visitorDialog.isShowing()) {
            visitorDialog.dismiss();
        }
    }

    /**
     * Runs only from onRecordDetail, after recordDetail is set.
     */
    private void bindFragments() {
        int classHoursStatus = recordDetail.Data.CoursePlayClassHours.ClassHoursStatus;

        // These are the instances created in initViews, cast by their position in the fragment
        // list.
        introFragment = (CourseIntroFragment) pagerAdapter.getItem(0);
        catalogFragment = (CourseCatalogFragment) pagerAdapter.getItem(1);
        teacherFragment = (TeacherIntroFragment) pagerAdapter.getItem(2);

        // Each fragment is filled only when its part of the detail is present. An empty field
        // leaves that fragment as it was.
        if (!TextUtils.isEmpty(recordDetail.Data.ProductIntro))
            introFragment.setIntro(recordDetail.Data.ProductIntro);

        if (recordDetail.Data.Gifts != null && recordDetail.Data.Gifts.size() > 0)
            introFragment.setGifts(recordDetail.Data.Gifts);

        if (recordDetail.Data.Subjects != null && recordDetail.Data.Subjects.size() > 0) {
            // Only for ClassHoursStatus 0 or 5 does the catalog get the current class hour id to
            // mark. Any other status passes "".
            if (classHoursStatus == 0 || classHoursStatus == 5)
                catalogFragment.setSubjects(recordDetail.Data.Subjects, recordDetail.Data.IsBuyProducts, recordDetail.Data.CoursePlayClassHours.Id);
            else
                catalogFragment.setSubjects(recordDetail.Data.Subjects, recordDetail.Data.IsBuyProducts, "");
        }

        if (!TextUtils.isEmpty(recordDetail.Data.CourseTeacherUrl))
            teacherFragment.setTeacherUrl(recordDetail.Data.CourseTeacherUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first, because sharing can also start activities for a
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from openBuyList. A result code of 100 reloads the whole detail so the
        // bought state shows.
        if (requestCode == 100 && resultCode == 100) {
            LogUtils.log("录播课程购买成功");
            showToast("恭喜您报名成功...");
            initNetData();
        }
        // Request 110 comes from onEstimateOrder. Only the class hour stored by buyClassHour is
        // marked as bought, without a reload.
        if (requestCode == 110 && resultCode == 100) {
            LogUtils.log("录播单课时课程购买成功");
            catalogFragment.onClassHourBought(singleClassHourId);
            showToast("恭喜您报名课时成功...");
        }
        // Request 7 comes from the protocol screen opened in onUserSignResult. Once it is signed,
        // the flag is cleared and the purchase continues.
        if (requestCode == 7 && resultCode == 100) {
            isSignProtocol = false;
            recordPresenter.getBuyClassHour(productsId, isSignProtocol);
        }
    }

    @Override
    public void onPlayInfo(String uu, String vu, String playUrl, String videoTitle, long lastTime, String classHourId, String extra) {
        LogUtils.log("获取到的lastTime：" + lastTime + ";classHourID:" + classHourId + ";uu:" + uu + ";vu:" + vu);
        this.lastTime = lastTime;
        this.videoTitle = videoTitle;
        this.playUrl = playUrl;

        //报告上一个课时的播放进度
        if (videoView != null) {
            recordPresenter.reportPlayProgress(this.classHourId, videoView.getPlayer().getCurrentPosition() / 1000L, productsId);
        } else if (ijkPlayer != null) {
            recordPresenter.reportPlayProgress(this.classHourId, ijkPlayer.getCurrentPosition() / 1000, productsId);
        }
        this.classHourId = classHourId;

        //如果本地存储设置为乐视播放
        if (playerType == 0) {
            playVideoUrl(uu, vu);
        } else {
            playVideo();
        }
        // Refreshing the icon also reloads video points for the new classHourId when interaction
        // is on.
        updateInteractionIcon();
    }

    /**
     * Starts true, so the first order goes through the sign check. It is updated by
     * onUserSignResult and set to false after the protocol screen returns.
     */
    private boolean isSignProtocol = true;

    //乐视播放
    private void playVideoUrl(String uu, String vu) {
        // The old players are torn down first, so the new Lecloud view is the only player in the
        // root layout.
        recreateVideoView(true);
        Bundle bundle = AppUtils.buildVideoBundle(uu, vu);
        videoView.setDataSource(bundle);
        // Playback resumes from lastTime, stored by onPlayInfo just before this call.
        videoView.playFromBundle(bundle, lastTime);
        videoView.setVideoTitle(videoTitle);
        videoView.setOnRecordVodGoodListener(playListener);
        videoView.setVideoViewListener(videoViewListener);
    }

    //ijk播放
    private void playVideo() {
        // An empty playUrl shows a toast instead and leaves the existing player untouched.
        if (!TextUtils.isEmpty(playUrl)) {
            // recreateVideoView(false) releases both players and creates no Lecloud view, which
            // leaves the ijk view as the only player.
            recreateVideoView(false);
            ijkPlayer = new IjkPlayManage(this);
            recordRootView.addView(ijkPlayer, LayoutUtils.getRatioLayoutParams(RecordPlayActivity.this, 16, 9));
            ijkPlayer.startPlay(playUrl, videoTitle, (int) lastTime, 0, 0);
        } else {
            toastHelper.showToast("这个视频没有播放地址哎~~~");
        }
    }

    /**
     * Releases both players and clears every child of the root layout. When isLecloud is true, a
     * fresh 16:9 VideoPlayerView is added with the state listener attached.
     */
    private void recreateVideoView(boolean isLecloud) {
        releaseVideoViews();
        recordRootView.removeAllViews();
        if (isLecloud) {
            videoView = new VideoPlayerView(this);
            recordRootView.addView(videoView, LayoutUtils.getRatioLayoutParams(RecordPlayActivity.this, 16, 9));
            videoView.setVideoViewListener(videoViewListener);
        }
    }

    /**
     * Each player is stopped and destroyed, and its field is set to null. Later null checks rely
     * on this to tell which player is active.
     */
    private void releaseVideoViews() {
        if (videoView != null) {
            videoView.stopAndRelease();
            videoView.onDestroy();
            videoView = null;
        }
        if (ijkPlayer != null) {
            ijkPlayer.releasePlayer(true);
            ijkPlayer.destroyDrawingCache();
            ijkPlayer = null;
        }
    }

    @Override
    public void showPlayerOverlay(String PriceInfo, String productId) {
        // The buy overlay exists only on the Lecloud view, so one is created when the ijk path or
        // a release has left none.
        if (videoView == null) {
            recreateVideoView(true);
        }
        // Clicks on the overlay go to onClick, whose record_rightnow_buy branch decides by class
        // hour status.
        videoView.showBuyView(PriceInfo, productId).setOnClickListener(this);
    }

    @Override
    public void setProductBuyButton(String productBuyButtonTitle, String productBuyButtonColor) {
        // An empty title hides the button.
        if (!TextUtils.isEmpty(productBuyButtonTitle)) {
            record_productbuy.setVisibility(View.VISIBLE);
            record_productbuy.setText(productBuyButtonTitle);
        } else {
            record_productbuy.setVisibility(View.GONE);
        }
        // A non-empty color must be in a format Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(productBuyButtonColor)) {
            record_productbuy.setBackgroundColor(Color.parseColor(productBuyButtonColor));
        }
    }

    @Override
    public void onUserSignResult(UserSignResultBean result) {
        // The server's answer is stored so that later orders pass the same flag.
        isSignProtocol = result.Data.IsSignProtocol;
        if (result.Data.IsSignProtocol) {//是否需要弹出协议幕布
            UserSignProtocolSubmitBean mUserSignProtocolSubmitBean = new UserSignProtocolSubmitBean();
            // The protocol screen gets this product's id as a one-element array, and its result
            // comes back with request code 7.
            String ids[] = {productsId};
            mUserSignProtocolSubmitBean.ProductsId = ids;
            Intent intent = new Intent(AppUtils.getContext(), UserSignProtocolActivity.class);
            intent.putExtra("UserSignResultBean", result);
            intent.putExtra("submitBean", mUserSignProtocolSubmitBean);
            startActivityForResult(intent, 7);
        } else {//获取BuyClassHour
            recordPresenter.getBuyClassHour(productsId, isSignProtocol);
        }
    }

    @Override
    public void refreshData() {
        initNetData();
    }

    @Override
    public void openBuyList() {
        // Request code 100 is matched in onActivityResult to reload after a purchase.
        startActivityForResult(new Intent(AppUtils.getContext(), Activity_buy_list.class), 100);
    }

    @Override
    public void onEstimateOrder(EstimateOrderBean.Data data) {
        // Request code 110 is matched in onActivityResult to mark the single class hour as bought.
        OrderBuyActivity.start(RecordPlayActivity.this, data, 110);
    }

    @Override
    public void clearSelection() {
        // Empties the selection and resets the download label and the adapter to match.
        selectedIds = "";
        downloadClassView.setText("下载");
        downloadAdapter.setSelectedIds(selectedIds);
        downloadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoPointData(String videoClassHourId, List<VideoPointBean.Data> videoPointData) {
        // Points for a class hour that is no longer playing are dropped, so a late response cannot
        // attach to the wrong video.
        if (videoClassHourId.equals(classHourId)) {
            videoView.setPointData(videoPointData);
            videoView.setOnVideoTimeNodeListenter(new OnVideoTimeNodeListenter() {
                @Override
                public void arrivalTimeNode(int seconds, VideoPointBean.Data data, float x, float y) {
                    showVideoPoint((int) x, (int) y, data);
                }
            });
        }
    }

    /**
     * Shows the interaction popup at the point the player reports. The popup and its listeners are
     * built once and then reused.
     */
    public void showVideoPoint(int x, int y, VideoPointBean.Data data) {
        LogUtils.log("偏移的距离:" + x + ";;;高度:" + y);
        if (videoPointDialog == null) {
            videoPointDialog = new VideoPointPopWindow(this);
            videoPointDialog.setOnIsCloseVideoPointListener(new OnIsCloseVideoPointListener() {
                @Override
                public void isCloseVideoPoint(boolean open) {
                    // The popup's switch writes the same preference the toolbar toggle uses.
                    // Turning it off also clears the point data through updateInteractionIcon.
                    SpUtils.put(AppUtils.getContext(), "VideoPointInterAction", open);
                    if (!open) {
                        updateInteractionIcon();
                    }
                    if (videoView != null) {
                        videoView.resumePlayback();
                    }
                }

                @Override
                public void pauseVideo() {
                    if (videoView != null) {
                        videoView.pausePlayback();
                    }
                }
            });
            videoPointDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The position at dismissal is remembered so the same node does not reopen
                    // right away.
                    lastPosition = videoView.getCurrentPosition();
                }
            });
        }
        // The popup opens only when playback is more than 1000 ms from the last dismissal. After
        // closing at 60000 ms, a node at 60500 is skipped, while one at 62000 is shown.
        if (Math.abs(videoView.getCurrentPosition() - lastPosition) > 1000L) {
            videoPointDialog.show(recordRootView, x, y, data,
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Playback position in milliseconds when the video point popup was last closed. It is 0 before
     * any close.
     */
    private long lastPosition = 0;


    private void onPlayerState(int what, Bundle bundle) {
        LogUtils.log("乐视视频播放state：" + what);
        // Only state 208 is acted on, by calling the view's onStart. All other states are just
        // logged.
        switch (what) {
            case 208:
                if (videoView != null) {
                    videoView.onStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attached to every Lecloud view created in recreateVideoView and playVideoUrl so that state
     * events reach onPlayerState.
     */
    VideoViewListener videoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int what, Bundle bundle) {
            onPlayerState(what, bundle);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_download_tv_dismiss://关闭Popwindow
            case R.id.record_dowbload_cancel:
                // Both the close text and the cancel button dismiss the popup, and its dismiss
                // listener then clears the selection.
                if (downloadPopWindow != null && downloadPopWindow.isShowing()) {
                    downloadPopWindow.dismiss();
                }
                break;
            case R.id.record_select_all://全选
                toggleSelectAll();
                break;
            case R.id.record_download_class://下载
                // The comma-terminated id string goes to the presenter together with the local
                // chapter download helper.
                recordPresenter.downloadClassHours(selectedIds, downloadHelper);
                break;
            case R.id.record_rightnow_buy://播放控件立即购买按钮
                // Each status picks an action: 1 or 6 buys the course, 2 signs up for the class
                // hour, 9 opens the sign-up dialog, 3 reloads the detail, and 11 opens the stored
                // "CCUrl" in a web page. Any other status does nothing.
                LogUtils.log("点击立即购买按钮ClassHoursStatus：" + recordDetail.Data.CoursePlayClassHours.ClassHoursStatus);
                if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 1 || recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 6) {//立即购买
                    buyCourse();
                } else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 2 || recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 9) {
                    if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 2) {//立即报名----2
                        recordPresenter.signUpClassHour(this, recordDetail.Data.CoursePlayClassHours.Id, productsId);
                    } else {//直播提前报名----9
                        openCourseOrder("该直播需要报名才能观看\n是否现在报名?", recordDetail.Data.CoursePlayClassHours.Id, recordDetail.Data.CoursePlayClassHours.IsSupportSingleBuy);
                    }
                } else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 3) {//重新加载查询当前课时状态
                    initNetData();
                } else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 11) {
                    //联系客服
                    Intent intentWebChat = new Intent(AppUtils.getContext(), Activity_WebView.class);
                    String url = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                    intentWebChat.putExtra("title", "联系客服");
                    intentWebChat.putExtra("url", url);
                    startActivity(intentWebChat);
                }
                break;
        }
    }

    @OnClick({R.id.record_interaction, R.id.record_download, R.id.record_shared, R.id.record_productbuy})
    public void onButterClick(View view) {
        switch (view.getId()) {
            case R.id.record_download:
                // The catch covers taps made before recordDetail has loaded and shows a toast
                // instead.
                try {
                    downloadAdapter.setData(recordDetail.Data.Subjects, false);
                    downloadAdapter.setType(1);
                    // The playing class hour is preselected, so the label reads 下载(1) when the
                    // popup opens.
                    if (!TextUtils.isEmpty(classHourId)) {
                        selectedIds = classHourId + ",";
                        setSelectedIds(selectedIds);
                    }
                    downloadAdapter.setSelectedIds(selectedIds);
                    downloadAdapter.notifyDataSetChanged();
                    showPopWindow(downloadView);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastHelper.showToast("数据还未加载成功，请稍后试一下哦~");
                }
                break;
            case R.id.record_shared:
                recordPresenter.share(this, productsId, classHourId, videoTitle);
                break;
            case R.id.record_interaction:
                // Flips the stored interaction preference and refreshes the icon and point data to
                // match.
                boolean isChecked = (boolean) SpUtils.get(AppUtils.getContext(), "VideoPointInterAction", false);
                SpUtils.put(AppUtils.getContext(), "VideoPointInterAction", !isChecked);
                if (!isChecked) {
                    showToast("打开视频互动");
                } else {
                    showToast("关闭视频互动");
                }
                updateInteractionIcon();
                break;
            case R.id.record_productbuy:
                buyCourse();
                break;
        }
    }

    /**
     * When interaction is on, the icon is tinted and points are requested for the current class
     * hour, which arrive in onVideoPointData. When it is off, the markers are cleared from the
     * Lecloud view.
     */
    public void updateInteractionIcon() {
        if ((boolean) SpUtils.get(AppUtils.getContext(), "VideoPointInterAction", false)) {
            record_interaction.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction_open), R.attr.colorTheme));
            recordPresenter.loadVideoPoints(classHourId);
        } else {
            record_interaction.setImageDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction));
            //关闭互动的时候隐藏指引
            if (videoView != null) {
                videoView.setPointData(null);
            }
        }
    }

    /**
     * 全选或取消全选下载课时
     */
    private void toggleSelectAll() {
        // The label text itself serves as the toggle state. Selecting all takes the adapter's full
        // id list, and deselecting empties it.
        if (selectAllView.getText().toString().equals("全选")) {
            selectedIds = downloadAdapter.getAllIds();
            selectAllView.setText("取消全选");
        } else {
            selectAllView.setText("全选");
            selectedIds = "";
        }
        // The count is the number of pieces after splitting on commas. An empty selection splits
        // to one empty piece, so the label is set again to plain 下载.
        String[] temps = selectedIds.split(",");
        downloadClassView.setText("下载(" + temps.length + ")");
        if (TextUtils.isEmpty(selectedIds)) {
            downloadClassView.setText("下载");
        }
        downloadAdapter.setSelectedIds(selectedIds);
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * 购买课程，游客先登录
     */
    public void buyCourse() {
        // Visitors are shown the login dialog. Everyone else orders through the presenter using
        // the course's buy type and subject type.
        if ((Boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false)) {
            visitorDialog.showLogin();
        } else {
            recordPresenter.orderCourse(this, isSignProtocol, recordDetail.Data.BuyType, recordDetail.Data.CoursePlaySubjectType, productsId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "课程套餐播放页面");
        // Progress is reported on every pause, in seconds, for whichever player is active.
        if (videoView != null) {
            videoView.onPause();
            recordPresenter.reportPlayProgress(classHourId, videoView.getPlayer().getCurrentPosition() / 1000L, productsId);
        }
        if (ijkPlayer != null) {
            recordPresenter.reportPlayProgress(classHourId, ijkPlayer.getCurrentPosition() / 1000, productsId);
            ijkPlayer.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the players here ensures neither keeps playing after the page closes.
        super.onDestroy();
        releaseVideoViews();
        if (downloadAdapter != null) {
            downloadAdapter.setContext(null);
        }
        // The shared current-class-hour state is reset to "" and -1 so that other screens do not
        // see this page's playback.
        AppState.currentClassHourId = "";
        AppState.currentPlayTime = -1L;
        recordPresenter.detachView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape stretches the active player to fill the screen. Portrait restores the 16:9
        // width-based size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.log("横屏啦");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (videoView != null) {
                videoView.setLayoutParams(params);
            }
            if (ijkPlayer != null) {
                ijkPlayer.setLayoutParams(params);
            }
        } else {
            LogUtils.log("竖屏哦！");
            if (videoView != null) {
                videoView.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
            }
            if (ijkPlayer != null) {
                ijkPlayer.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
            }
        }
    }

    /**
     * 设置选中的课时
     *
     * @param ids
     */
    public void setSelectedIds(String ids) {
        // Takes a comma-terminated list. For example, "12," splits to ["12"] and shows 下载(1),
        // because Java drops trailing empty pieces. An empty list shows 下载.
        selectedIds = ids;
        String[] temps = ids.split(",");
        downloadClassView.setText("下载(" + temps.length + ")");
        if (TextUtils.isEmpty(ids)) {
            downloadClassView.setText("下载");
        }
    }

    /**
     * 报名/购买弹窗
     */
    public void openCourseOrder(String title, String hourId, boolean supportSingleBuy) {
        // Shows the shared buy dialog with the price text built in onRecordDetail and the class
        // hour to sign up for.
        AdNavigationUtils.showBuyDialog(this, title, false, supportSingleBuy, "", priceInfo, productsId, hourId);
    }

    public String getProductsId() {
        return productsId;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    /**
     * 购买单个课时，游客先登录
     */
    public void buyClassHour(String hourId) {
        // The hour id is stored before the request so that the result handler for request code 110
        // knows which class hour to mark as bought.
        if ((Boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false)) {
            visitorDialog.showLogin();
        } else {
            singleClassHourId = hourId;
            recordPresenter.buySingleClassHour(productsId, hourId);
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog comes from the base activity and may be null.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null.
        toastHelper.showToast("" + message);
    }

    @Override
    public void finishPage(int code) {
        finish();
    }

    @Override
    public void onRecordDetail(RecordDetailBean detail) {
        recordDetail = detail;
        // The price line is built from the count and price. For example, Count 20 and Price 199
        // give 报名课程(含20课时):199元.
        record_pbuy.setText(recordDetail.Data.pHit + "人报名");
        priceInfo = "报名课程(含" + recordDetail.Data.Count + "课时):" + recordDetail.Data.Price + "元";
        // The subject list is replaced rather than appended to, so repeated reloads do not
        // duplicate entries.
        subjects.clear();
        subjects.addAll(recordDetail.Data.Subjects);
        bindFragments();
    }

    /**
     * 切换课程并重新加载
     */
    public void changeCourse(String id) {
        // Only the course id changes. The product id stays the same for the reload.
        this.courseId = id;
        initNetData();
    }
}
