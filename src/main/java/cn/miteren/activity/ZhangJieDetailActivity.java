/*
 * Plays a chapter lesson video, either streamed after the presenter loads its info or from a local
 * path passed in the Intent, and hosts the tab pages about that lesson. Lifecycle methods set up
 * the presenter and the player, and the presenter calls back into this activity through
 * ZhangJieDetailView with video info, follow state, download lists and interaction points.
 * onVideoInfoLoaded stores the lesson state, starts either VideoPlayerView or IjkPlayManage, and
 * passes the lesson id to the tab fragments. Both players live in the same container, and every
 * switch goes through rebuildPlayer, which releases whatever was there, so at most one player
 * exists after any switch. Play progress is saved through the presenter on pause and before
 * another lesson is loaded.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.ChapterPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.VideoInfoBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.VideoPlayingBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.fragment.CacheChapterFragment;
import cn.miteren.fragment.ChapterCatalogFragment;
import cn.miteren.fragment.ChapterLectureFragment;
import cn.miteren.fragment.ChapterRecommendFragment;
import cn.miteren.fragment.EstimateFragment;
import cn.miteren.ijkplayer.media.IjkPlayManage;
import cn.miteren.interf.OnIsCloseVideoPointListener;
import cn.miteren.interf.OnVideoTimeNodeListenter;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LayoutUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.VideoPointPopWindow;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.view.VideoPlayerView;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.retrofit.presenter.ZhangJieDetailPresenter;
import cn.miteren.retrofit.presenter.view.ZhangJieDetailView;

import com.baidu.mobstat.StatService;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：章节课视频播放的Activity
 */
public class ZhangJieDetailActivity extends BaseActivity implements OnRecordVodGoodListener, ZhangJieDetailView {

    /**
     * Id sent to the presenter for loading, progress saving and following; replaced by the loaded
     * lesson's classHoursId once info arrives.
     */
    private String classId;
    public List<ClassHoursList> classHoursList;

    private String title;//视频标题
    public String classHoursId = "";//记录classHoursId
    public String videoUnique = "";//视频得唯一标识

    @BindView(R.id.zhangjie_detail_player)
    RelativeLayout zhangjie_player;//播放器容器
    private VideoPlayerView playerView;//视频播放控件

    @BindView(R.id.zhangjie_estimate)
    TextView zhangjie_estimate;//评价
    @BindView(R.id.zhangjie_guanzhu)
    ImageView zhangjie_guanzhu;//关注
    @BindView(R.id.zhangjie_interaction)
    ImageView zhangjie_interaction;//互动
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip pager_tabstrip;//滑动条
    @BindView(R.id.pager_viewpager)
    PagerScrollViewpager pager_viewpager;
    @BindView(R.id.zhangjie_lookpeople)
    TextView zhangjie_lookpeople;//观看人数
    @BindView(R.id.zhangjie_shared)
    ImageView zhangjie_shared;


    private long playLastTime;//播放到的历史记录
    private String mp4Url;//ijk播放地址
    private ChapterLoadingHelper downloadManager;

    /**
     * Lock mode passed to both players together with freeLength; it comes from the Intent, from
     * saveStudyRecord, or from the matching catalog row.
     */
    private int lockType;

    private int freeLength;//试听时长
    private String videoPath;
    /**
     * Player choice read from preferences at startup; onVideoInfoLoaded reads the preference again
     * into a local variable instead of using this field.
     */
    private int playType;
    /**
     * Last follow state reported by the presenter, passed back to toggleFollow so that the
     * presenter can flip it.
     */
    private boolean isFollowed = false;
    private IjkPlayManage ijkPlayer;
    private ZhangJieDetailPresenter presenter;
    private VideoPointPopWindow videoPointPopup;
    /**
     * Player position when the interaction popup was last dismissed; it stays 0 until the first
     * dismissal.
     */
    private long lastPosition;
    /**
     * Player parameters built from the user and video ids; setupPlayer needs them for the
     * streaming player.
     */
    private Bundle videoBundle;
    private CustomDialog loginDialog;

    /**
     * Sends each player event to handleStateResult; rebuildPlayer attaches this listener to every
     * new VideoPlayerView.
     */
    VideoViewListener videoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int event, Bundle bundle) {
            handleStateResult(event, bundle);
        }
    };


    /**
     * 说明：乐视播放器事件回调
     */
    private void handleStateResult(int event, Bundle bundle) {
        // Only event 208 is handled, by calling onStart on the current view; every other event is
        // ignored.
        switch (event) {

            case 208:

                if (playerView != null) {
                    playerView.onStart();
                }

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 百度统计
         */
        StatService.onPageStart(this, "章节课播放页面");

        // A player may be null here if none has been built yet or the other kind is active, so
        // each one is checked on its own.
        if (playerView != null) {
            playerView.onResume();
        }

        if (ijkPlayer != null) {
            ijkPlayer.resumePlay();
        }

        //如果登录弹框正在显示则关闭
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        // The presenter is created in initViews, so initViews must have run before this point.
        presenter.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

        /**
         * 百度统计
         */
        StatService.onPageEnd(this, "章节课播放页面");

        // The position is divided by 1000 before saving, so 95000 is stored as 95; the same
        // scaling applies to the ijk branch below.
        if (playerView != null) {
            presenter.savePlayProgress(classId, playerView.getPlayer().getCurrentPosition() / 1000L);
            playerView.onPause();
        }

        if (ijkPlayer != null) {
            presenter.savePlayProgress(classId, ijkPlayer.getCurrentPosition() / 1000);
            ijkPlayer.pausePlay();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhang_jie_detail;
    }

    @Override
    protected void initIntentData() {
        // A null or empty videopath means online playback; any other value makes the page play
        // that path locally.
        classId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        videoPath = getIntent().getStringExtra("videopath");
        lockType = getIntent().getIntExtra("lockType", 0);


    }

    @Override
    protected void initNetData() {
        // Video info is fetched only for online playback. A local videoPath is played directly in
        // initViews.
        if (TextUtils.isEmpty(videoPath)) {
            // Request code 1 marks the first load, and only that load fills the recommendation tab
            // in onVideoInfoLoaded.
            presenter.loadVideoInfo(classId, getSubjectId(), 1);
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The presenter is attached before any player or network call, because initNetData,
        // onResume and the click handlers all use it.
        presenter = new ZhangJieDetailPresenter();
        presenter.attachView(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        classHoursList = new ArrayList<>();
        downloadManager = new ChapterLoadingHelper(this);
        // 0 selects the VideoPlayerView path; any other value makes onVideoInfoLoaded use the ijk
        // player instead.
        playType = (int) SpUtils.get(AppUtils.getContext(), AppConfig.VIDEO_PLAYER_TYPE, 0);

        // A VideoPlayerView is built in every case, so the local branch below can pass a data
        // source to it right away.
        rebuildPlayer(true);

        String[] fragmentClassNames;

        // Online mode has four tabs, and their positions 0 to 3 are the indexes used by the
        // fragment tag lookups and by the estimate click.
        if (TextUtils.isEmpty(videoPath)) {
            pager_tabstrip.setTitles(new String[]{"讲义", "目录", "相关推荐", "评价"}, this, pager_tabstrip);
            fragmentClassNames = new String[]{ChapterLectureFragment.class.getName(), ChapterCatalogFragment.class.getName(),
                    ChapterRecommendFragment.class.getName(), EstimateFragment.class.getName()};
        } else {
            LogUtils.log("保存的地址:" + videoPath);
            playerView.setDataSource(videoPath);
            // Local playback has no server lesson, so the follow, share, viewer count, estimate,
            // interaction and download controls are hidden and only the catalog tab is shown.
            zhangjie_guanzhu.setVisibility(View.GONE);
            zhangjie_shared.setVisibility(View.GONE);
            zhangjie_lookpeople.setVisibility(View.GONE);
            zhangjie_estimate.setVisibility(View.GONE);
            zhangjie_interaction.setVisibility(View.GONE);
            this.findViewById(R.id.zhangjie_download_class).setVisibility(View.GONE);
            pager_tabstrip.setTitles(new String[]{"目录"}, this, pager_tabstrip);
            fragmentClassNames = new String[]{ChapterCatalogFragment.class.getName()};
        }

        ChapterPagerAdapter adapter = new ChapterPagerAdapter(getSupportFragmentManager(), fragmentClassNames, this);
        pager_viewpager.setAdapter(adapter);
        // A limit of 4 keeps all four online pages alive once they are created, so the lookups by
        // pager tag can still find pages that are not on screen.
        pager_viewpager.setOffscreenPageLimit(4);
        pager_tabstrip.setViewPager(pager_viewpager);

    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = 0;
        // In landscape the player fills the container, and in portrait it goes back to a 16:9
        // frame.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.log("横屏啦");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            if (playerView != null) {
                playerView.setLayoutParams(layoutParams);
            }

            if (ijkPlayer != null) {
                ijkPlayer.setLayoutParams(layoutParams);
            }

            // Both branches set the tab strip to the shorter screen side, so on a 1080x1920 screen
            // it is 1080 wide in either orientation.
            width = AppUtils.getScreenWidth(this) > AppUtils.getScreenHeight(this) ?  AppUtils.getScreenHeight(this) : AppUtils.getScreenWidth(this);
        } else {
            LogUtils.log("竖屏哦！");
            if (playerView != null) {
                playerView.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
            }

            if (ijkPlayer != null) {
                ijkPlayer.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
            }

            width = AppUtils.getScreenWidth(this) > AppUtils.getScreenHeight(this) ? AppUtils.getScreenHeight(this) : AppUtils.getScreenWidth(this);
        }
        RelativeLayout.LayoutParams tabparams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pager_tabstrip.setLayoutParams(tabparams);
    }

    @OnClick({R.id.zhangjie_guanzhu, R.id.changePlay, R.id.zhangjie_estimate, R.id.zhangjie_shared,
            R.id.zhangjie_download_class, R.id.zhangjie_interaction})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.zhangjie_guanzhu:
                // The dialog is shown here and is meant to be closed through hideLoading once the
                // presenter answers; setFollowState then records the new state.
                loadingDialog.show();
                presenter.toggleFollow(isFollowed, classId, title);
                break;

            case R.id.changePlay:
                // Switches to the ijk player using the last loaded mp4Url; it does nothing if that
                // URL is empty.
                startIjkPlayer();
                break;
            case R.id.zhangjie_estimate:

                // Index 3 is the estimate tab in the four-tab layout.
                pager_viewpager.setCurrentItem(3, true);
                break;
            case R.id.zhangjie_shared:
                presenter.share(this, title, getSubjectId());

                break;
            case R.id.zhangjie_download_class:

                presenter.loadDownloadList(classId);
                showToast("请稍等...");

                break;

            case R.id.zhangjie_interaction:
                // Flips the saved interaction flag; the toast is chosen from the old value, and
                // updateInteractionButton then reads the new one.
                boolean isVideoPointOpen = (boolean) SpUtils.get(AppUtils.getContext(), "VideoPointInterAction", false);
                SpUtils.put(AppUtils.getContext(), "VideoPointInterAction", !isVideoPointOpen);
                if (!isVideoPointOpen) {
                    showToast("打开视频互动");
                } else {
                    showToast("关闭视频互动");
                }
                updateInteractionButton();
                break;
            default:
                break;
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.log("ZhangJieDetailActivity requestCode：" + requestCode + ";resultCode:" + resultCode);
        // Only logs for request 102 with result 100; the share SDK above still gets every result
        // first.
        if (requestCode == 102 && resultCode == 100) {
            LogUtils.log("ZhangJieDetailActivity requestCode：" + requestCode + ";resultCode:" + resultCode);
        }
    }

    /**
     * 说明：设置用户评价的个数
     */
    public void showEstimateCount(int count) {
        zhangjie_estimate.setText(count + "人评价");
    }

    /**
     * 说明：显示服务器端重复登陆得Dialog
     */
    public void showLoginOutDialog() {
        View view = AppUtils.inflate(R.layout.login_out_dialog);
        view.findViewById(R.id.login_out_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtils.getContext(), Activity_Login.class);
                startActivity(intent);
            }
        });

        // The dialog is kept in loginDialog so that onResume can dismiss it when the user comes
        // back from the login screen.
        loginDialog = new CustomDialog(this, R.style.customDialog, view);
        loginDialog.show();

    }

    @Override
    public void onVideoInfoLoaded(VideoPlayingBean bean, int requestCode) {
        // ResultCode 0 is success, 15 shows the repeated-login dialog, and any other code shows
        // the server message.
        if (bean.ResultCode == 0) {
            LogUtils.log("章节课UU:" + bean.Data.UserUnique + ";vu:" + bean.Data.ClassHours.VideoUnique + ";locktype:" + lockType + ";freeLength:" + freeLength);
            title = bean.Data.ClassHours.Title;
            classHoursId = bean.Data.ClassHours.Id;
            videoUnique = bean.Data.ClassHours.VideoUnique;
            ((CacheChapterFragment) getSupportFragmentManager().findFragmentById(R.id.zhangjie_cache)).bindVideo(classHoursId, videoUnique);
            freeLength = bean.Data.ClassHours.FreePlayLength;
            // From here on classId holds the lesson id, so later progress saves and reloads refer
            // to the lesson that is playing.
            classId = classHoursId;
            classHoursList = bean.Data.ClassHoursList;
            // Opened with no lock (继续 on the study home), the lesson keeps the lock of its catalog row.
            if (!getIntent().hasExtra("lockType")) {
                for (ClassHoursList hour : classHoursList) {
                    if (hour.Id.equals(classHoursId)) {
                        lockType = hour.LockType;
                    }
                }
            }
            videoBundle = AppUtils.buildVideoBundle(bean.Data.UserUnique, bean.Data.ClassHours.VideoUnique);
            playLastTime = bean.Data.ClassHours.ClassHoursHistoryTimes;
            mp4Url = bean.Data.ClassHours.MP4Url;
            // This local variable shadows the field, so a change to the player setting made after
            // startup takes effect here.
            int playType = (int) SpUtils.get(AppUtils.getContext(), AppConfig.VIDEO_PLAYER_TYPE, 0);

            // With playType 1 and no mp4Url, the toast is shown and the tabs, title and viewer
            // count below are not updated.
            if (playType == 1 && TextUtils.isEmpty(mp4Url)) {
                showToast("这个视频没有播放地址哎~~");
            } else {

                if (playType == 0) {

                    setupPlayer(videoBundle);

                } else {
                    // Any playType other than 0 goes to ijk, and startIjkPlayer quietly skips
                    // playback when mp4Url is empty.
                    startIjkPlayer();
                }


                ((ChapterCatalogFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":1")).setCatalog(classHoursList, classId);//设置目录得内容
                ((EstimateFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":3")).setClassHourId(classId);
                //设置讲义得信息
                ((ChapterLectureFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":0")).loadLecture(classId);
                // The presenter is told about the lesson only after the player and the tabs have
                // been set up.
                presenter.onVideoLoaded(classId, title);

                // Request code 2, used when switching lessons, keeps the recommendations from the
                // first load.
                if (requestCode == 1) {
                    //设置推荐得信息
                    ((ChapterRecommendFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":2")).setRecommendCourse(bean.Data.RecommendCourse);
                }
                zhangjie_lookpeople.setText(bean.Data.ClassHours.pBuy + "人观看/");
                updateInteractionButton();
            }

        } else if (bean.ResultCode == 15) {
            showLoginOutDialog();
        } else {
            showToast("" + bean.Message);
        }
    }

    /**
     * 更新互动按钮的状态
     */
    public void updateInteractionButton() {
        boolean isVideoPointOpen = (boolean) SpUtils.get(AppUtils.getContext(), "VideoPointInterAction", false);

        if (isVideoPointOpen) {
            zhangjie_interaction.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction_open), R.attr.colorTheme));
            // The points are requested for classHoursId and delivered to onVideoPointsLoaded,
            // which checks that id again.
            presenter.loadVideoPoints(classHoursId);
        } else {
            zhangjie_interaction.setImageDrawable(AppUtils.getDrawable(R.mipmap.video_point_interaction));
            if (playerView != null) {
                // Passing null clears the markers on the VideoPlayerView; the ijk player never
                // receives points.
                playerView.setPointData(null);
            }
        }
    }


    /**
     * 开始播放
     *
     * @param videoBundle 视频参数
     */
    private void setupPlayer(Bundle videoBundle) {
        // Starts from a fresh view each time, so the listener and state of a previous lesson never
        // carry over.
        rebuildPlayer(true);
        // The lock and free length must be set before showVideoView starts playback from
        // playLastTime.
        playerView.setDataSourceWithMode(videoBundle, lockType, freeLength);
        playerView.showVideoView(videoBundle, playLastTime);
        playerView.setVideoTitle(title);
        playerView.setOnRecordVodGoodListener(this);
    }


    /**
     * ijkPlayer 播放
     */
    private void startIjkPlayer() {
        if (!TextUtils.isEmpty(mp4Url)) {
            // Passing false releases the current player without building a VideoPlayerView, so
            // only the ijk view is left in the container.
            rebuildPlayer(false);
            ijkPlayer = new IjkPlayManage(this);
            zhangjie_player.addView(ijkPlayer, LayoutUtils.getRatioLayoutParams(this, 16, 9));

            // The history time is narrowed to int to fit this call.
            ijkPlayer.startPlay(mp4Url, title, (int) playLastTime, lockType, freeLength);
            ijkPlayer.setOnRecordVodGoodListener(this);
        }
    }


    /**
     * 说明：播放指定地址的视频
     */
    public void playVideo(String playId, String playVideoUrl, String title) {
        // Only classId changes here; classHoursId, videoUnique and the tabs keep the lesson that
        // was loaded before.
        classId = playId;

        rebuildPlayer(true);
        playerView.setDataSource(playVideoUrl);
        playerView.setVideoTitle(title);
    }

    /**
     * 说明：播放控件的重构
     */
    private void rebuildPlayer(boolean isVideoPlayer) {
        // Clears the container and nulls both player fields first; rebuildPlayer(false) is
        // therefore used as a pure release in onDestroy and before the ijk player starts.
        releasePlayers();
        if (isVideoPlayer) {
            playerView = new VideoPlayerView(this);
            zhangjie_player.addView(playerView, LayoutUtils.getRatioLayoutParams(this, 16, 9));
            playerView.setVideoViewListener(videoViewListener);
        }
    }

    /**
     * 说明：保存当前播放进度并加载指定课时
     */
    public void saveStudyRecord(String playId, String classTitle, int lockType) {
        // The new lock is set before loading, but onVideoInfoLoaded may replace it with the
        // catalog value.
        this.lockType = lockType;

        // Progress is saved against the old classId before the new lesson replaces it, and only
        // the active player is read.
        if (playerView != null) {
            this.presenter.savePlayProgress(classId, playerView.getPlayer().getCurrentPosition() / 1000L);
        } else if (ijkPlayer != null) {
            this.presenter.savePlayProgress(classId, ijkPlayer.getCurrentPosition() / 1000);
        }

        this.presenter.loadVideoInfo(playId, getSubjectId(), 2);
    }

    public String getSubjectId() {
        // An Intent SubjectID takes priority over the app-wide subject id.
        return getIntent().getStringExtra("SubjectID") == null ? AppUtils.getSubjectId() : getIntent().getStringExtra("SubjectID");
    }

    public ArrayList<VideoInfoBean> getDownloadList() {
        // This is the list passed in the Intent under downList, not the list that loadDownloadList
        // fetches.
        return (ArrayList<VideoInfoBean>) getIntent().getSerializableExtra("downList");
    }

    public String getClassIdValue() {
        return classId;
    }

    /**
     * 说明：显示加载dialog
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 说明：隐藏加载dialog
     */
    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    /**
     * 说明：显示吐司
     */
    @Override
    public void showToast(String message) {
        toastHelper.showToast("" + message);
    }

    /**
     * 说明：显示不同状态得结果照应
     */
    @Override
    public void handleResultCode(int resultCode) {
        // RESULT_RELOAD reloads the current lesson with lock 0 through saveStudyRecord, which also
        // saves progress; any other code is passed to the caller and the page closes.
        if (resultCode == AppConfig.RESULT_RELOAD) {
            saveStudyRecord(classId, "", 0);
        } else {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 说明：下载列表加载结果
     */
    @Override
    public void onDownloadListLoaded(VideoPlayBean bean) {
        // State 1 carries the list; 15 is treated as a repeated login, and anything else shows the
        // message.
        if (bean.State == 1) {
            ArrayList<VideoPlayBean.VideoPlayData> downData = (ArrayList<VideoPlayBean.VideoPlayData>) bean.Data;
            for (int i = 0; i < downData.size(); i++) {
                // Items are matched by vu: a new vu is stored as new and then started, and a known
                // vu is restarted only when it is not downloading.
                if (!downloadManager.isDownloadExists(downData.get(i).vu)) {
                    downloadManager.insert(downData.get(i), "new");
                    presenter.startDownload(downData.get(i).uu, downData.get(i).vu);
                } else {
                    if (!downloadManager.isDownloading(downData.get(i).vu)) {
                        presenter.startDownload(downData.get(i).uu, downData.get(i).vu);
                    }
                    // This toast is shown once for each item already known, so three known items
                    // give three toasts.
                    showToast("正在下载，请到下载管理界面查看");
                }
            }
        } else if (bean.State == 15) {
            showLoginOutDialog();
        } else {
            showToast("" + bean.Message);
        }
    }

    /**
     * 设置是否已经关注完了
     *
     * @param isFollowed
     */
    @Override
    public void setFollowState(boolean isFollowed) {
        this.isFollowed = isFollowed;
        if (isFollowed) {
            // The followed icon is tinted with the theme color, and the unfollowed icon is used as
            // it is.
            zhangjie_guanzhu.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.zhangjie_guanzhu_alread), R.attr.colorTheme));
        } else {
            zhangjie_guanzhu.setImageDrawable(AppUtils.getDrawable(R.mipmap.zhangjie_guanzhu));
        }
    }


    /**
     * 视频互动的点数据
     *
     * @param classID
     * @param points
     */
    @Override
    public void onVideoPointsLoaded(final String classID, List<VideoPointBean.Data> points) {
        // Responses for a lesson that is no longer current are ignored, as are responses that
        // arrive while the ijk player is active.
        if (classID.equals(classHoursId) && playerView != null) {
            playerView.setPointData(points);

            playerView.setOnVideoTimeNodeListenter(new OnVideoTimeNodeListenter() {
                @Override
                public void arrivalTimeNode(int playTime, VideoPointBean.Data data, float distanceX, float offsetY) {
                    // The node offsets become the popup's x and y position inside the player
                    // container.
                    showVideoPoint((int) distanceX, (int) offsetY, data);
                }
            });

        }
    }

    /***
     * 在互动时间点显示弹窗
     */
    public void showVideoPoint(int x, int y, VideoPointBean.Data data) {
        LogUtils.log("偏移的距离:" + x + ";;;高度:" + y);
        // The popup and its listeners are created once and reused for every later time node.
        if (videoPointPopup == null) {
            videoPointPopup = new VideoPointPopWindow(this);
            videoPointPopup.setOnIsCloseVideoPointListener(new OnIsCloseVideoPointListener() {
                @Override
                public void isCloseVideoPoint(boolean isOpen) {
                    // The choice made in the popup becomes the saved interaction setting; closing
                    // it also clears the markers through updateInteractionButton.
                    SpUtils.put(AppUtils.getContext(), "VideoPointInterAction", isOpen);
                    if (!isOpen) {
                        updateInteractionButton();
                    }
                    if (playerView != null) {
                        playerView.resumePlayback();
                    }

                }

                @Override
                public void pauseVideo() {
                    if (playerView != null) {
                        playerView.pausePlayback();
                    }

                }
            });

            videoPointPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Recording the position on dismiss stops the same node from reopening the
                    // popup at once.
                    lastPosition = playerView.getCurrentPosition();
                }
            });
        }

        // The popup opens only if the player has moved more than 1000 since the last dismissal:
        // after a dismissal at 60000, a node at 60500 is skipped and one at 61500 is shown.
        if (Math.abs(playerView.getCurrentPosition() - lastPosition) > 1000) {
            videoPointPopup.show(zhangjie_player, x, y, data, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clears the shared lesson id and play time before leaving, in the same way as
            // onDestroy.
            AppState.currentClassHourId = "";
            AppState.currentPlayTime = -1L;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // false releases both players without creating a new VideoPlayerView.
        rebuildPlayer(false);
        AppState.currentClassHourId = "";
        AppState.currentPlayTime = -1L;
    }

    /**
     * 释放播放器
     */
    private void releasePlayers() {
        zhangjie_player.removeAllViews();
        if (playerView != null) {
            playerView.stopAndRelease();
            playerView.onDestroy();
            playerView = null;
        }

        if (ijkPlayer != null) {
            ijkPlayer.releasePlayer(true);
            ijkPlayer.destroyDrawingCache();
            ijkPlayer = null;
        }

    }


    @Override
    public void showBuyDialog() {
        AppState appState = new AppState(this, 2, 1, SysApplication.getMainHandler());
        appState.show();
        // Records which lesson the buy dialog was opened for in shared AppState.
        AppState.currentClassHourId = classId;
    }

    /**
     * 使用ijkPlayer播放
     */
    @Override
    public void onPlayRequested() {
        // Lets the presenter switch playback to the ijk player using the current mp4Url.
        startIjkPlayer();
    }
}
