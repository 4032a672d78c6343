/*
 * Extends the LeCloud on-demand video view with its own controls: a play/pause button, a seek bar
 * marked with time points, time labels, full-screen and back buttons, and a purchase panel that
 * can replace the video. Every source change goes through showVideoView, which records the source
 * and the resume second and installs the seek bar listener. SDK events then reach
 * notifyPlayerEvent; event 208 enables the controls, restarts a once-per-second
 * ProgressRunnable/Handler loop and seeks to the resume second. Each tick updates the time and
 * seek bar, notifies OnVideoTimeNodeListenter when a marked second is reached, and in play mode 2
 * stops playback at the trial limit. onPause/onResume save and restore the position in whole
 * seconds, and onDestroy stops the loop.
 */
package cn.miteren.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;

import cn.miteren.bean.VideoPointBean;
import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.interf.OnVideoTimeNodeListenter;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LayoutUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.vod.VodVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *
 * 视频播放的控制器
 */

public class VideoPlayerView extends VodVideoView implements View.OnClickListener{


    // 要打点的集合
    private Map<Integer, VideoPointBean.Data> pointMap;
    // 当前播放的源地址
    private String dataSourceUrl;
    // 可以重试
    private boolean canRetry = true;
    // 是否可以播放进度条
    private boolean progressEnabled = true;
    // 控制器的显示和隐藏
    private boolean controlsVisible = true;
    // 重播标记
    private boolean resetPlayback = false;
    /**
     * Raw time-point list, kept so event 208 can hand it to the seek bar again after the bar's max
     * is reset.
     */
    private List<VideoPointBean.Data> pointData;
    private Context context;
    private Bundle sourceBundle;
    /**
     * 上一次播放了视频的时间
     */
    private long lastPosition;

    /**
     * Play mode from setDataSourceWithMode; value 2 turns on the trial cut-off that every progress
     * tick checks.
     */
    private int playMode;

    /**
     * Trial limit in seconds for mode 2; playback past it is pulled back to this second and
     * paused.
     */
    private int pauseAtSeconds;

    private OnRecordVodGoodListener goodListener;
    private RelativeLayout buyRootView;
    private TextView buyNowButton;
    private TextView statusText;
    private LinearLayout videoRootLayout;
    private LinearLayout playerControlsLayout;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout playerLayout;
    private ImageView backgroundImage;
    private ProgressBar loadingProgress;
    private LinearLayout loadingLayout;
    private LinearLayout resetLayout;
    private LinearLayout detailLayout;
    private ImageView startImage;
    private TextView currentTimeText;
    private VideoPointSeekBar seekBar;
    private TextView maxTimeText;
    private ImageView fullScreenButton;
    private RelativeLayout touchOverlay;

    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        pointMap = new HashMap<>();
        initViews();
    }


    enum PlayState{
        PLAYING,PAUSE
    }

    /**
     * Null until the first onPause; onResume only restores the position when it is PAUSE.
     */
    PlayState state;
    private void initViews() {
        View view = AppUtils.inflate(R.layout.record_total_layout);
        // The inflated controls layout is added on top of the SDK video view and fills it.
        addView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        buyRootView = (RelativeLayout) view.findViewById(R.id.record_buy_rootview);
        buyNowButton = (TextView) view.findViewById(R.id.record_rightnow_buy);
        statusText = (TextView) view.findViewById(R.id.record_status_content);
        videoRootLayout = (LinearLayout) view.findViewById(R.id.record_video_rootview);
        playerControlsLayout = (LinearLayout) view.findViewById(R.id.online_plyayer_ll);
        backButton = (ImageView) view.findViewById(R.id.online_player_back);
        titleText = (TextView) view.findViewById(R.id.online_play_title);
        playerLayout = (RelativeLayout) view.findViewById(R.id.online_player);
        backgroundImage = (ImageView)view.findViewById(R.id.online_iv_bg);
        loadingProgress = (ProgressBar) view.findViewById(R.id.online_player_pb);
        loadingLayout = (LinearLayout) view.findViewById(R.id.video_play_loading);
        resetLayout = (LinearLayout) view.findViewById(R.id.video_play_reset_player);
        detailLayout = (LinearLayout) view.findViewById(R.id.online_detail);
        startImage = (ImageView) view.findViewById(R.id.online_img_start);
        currentTimeText = (TextView) view.findViewById(R.id.online_txt_cur_time);
        seekBar = (VideoPointSeekBar) view.findViewById(R.id.online_seekbar);
        maxTimeText = (TextView) view.findViewById(R.id.online_txt_max_time);
        fullScreenButton = (ImageView) view.findViewById(R.id.online_full_screen);
        touchOverlay = (RelativeLayout) view.findViewById(R.id.video_play_n_bgg);

        view.findViewById(R.id.record_back_this).setOnClickListener(this);
        startImage.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        // The background image gets a 16:9 box. The seek bar stays disabled until event 208
        // reports the video ready.
        backgroundImage.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
        seekBar.setEnabled(false);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 设置视频的标题
     *
     * @param title
     */
    public void setVideoTitle(String title){
        titleText.setText("" + title);
    }

    /**
     * Swaps the video area for the purchase panel. An empty or null origin hides the button, and
     * the button view itself is returned to the caller.
     */
    public TextView showBuyView(String origin,String prompt){
        buyRootView.setVisibility(View.VISIBLE);
        videoRootLayout.setVisibility(View.GONE);

        buyNowButton.setText(""+origin);
        statusText.setText(""+prompt);

        if (TextUtils.isEmpty(origin)){
            buyNowButton.setVisibility(GONE);
        }
        return buyNowButton;
    }

    /**
     * 获取播放器
     * @return IPlayer
     */
    public IPlayer getPlayer() {
        return player;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        // Both setDataSource overrides call showVideoView with 0, so a new source starts from the
        // beginning.
        super.setDataSource(bundle);
        showVideoView(bundle,0);
    }

    @Override
    public void setDataSource(String url) {
        super.setDataSource(url);
        dataSourceUrl = url;
        // Passing null here clears sourceBundle, which is what makes reloadSource choose the
        // stored URL.
        showVideoView(null,0);
    }

    /**
     * The mode and the trial limit are stored before showVideoView runs; the start position is
     * still 0.
     */
    public void setDataSourceWithMode(Bundle vuidMapBundle, int playerMode, int playTime) {
        super.setDataSource(vuidMapBundle);
        playMode = playerMode;
        pauseAtSeconds =playTime;
        showVideoView(vuidMapBundle,0);
    }

    /**
     * lastTime is the start position in seconds. It is applied on the next event 208 unless a
     * manual replay has set resetPlayback.
     */
    public void playFromBundle(Bundle bundle, long lastTime) {
        super.setDataSource(bundle);
        showVideoView(bundle,lastTime);
    }


    /**
     * Shared setup for every source change. It records the source and the resume second that event
     * 208 reads, and creates a fresh ProgressRunnable. It also shows the video area instead of the
     * buy panel and starts the SDK skin's loading animation. The player is sized full-screen in
     * landscape or 16:9 in portrait, and the seek bar listener is installed.
     */
    public void showVideoView(final Bundle bundle, final long lastTime) {
        // 保存源数据
        this.sourceBundle = bundle;
        this.lastPosition = lastTime;
        LogUtils.log("PLAY_PREPARED showVideoView lastTime:"+lastTime);

        // ProgressRunnable reposts whatever this field holds, so once it is replaced the next
        // repost uses the new instance.
        progressRunnable = new ProgressRunnable();
        buyRootView.setVisibility(View.GONE);
        videoRootLayout.setVisibility(View.VISIBLE);

        // 加载loading动画
        AnimationDrawable loadingAni;
        ImageView loadingImg = (ImageView) this.findViewById(com.lecloud.skin.R.id.letv_skin_v4_letv_iv_loading_line);

        loadingImg.setBackgroundResource(com.lecloud.skin.R.drawable.letv_skin_v4_loading);
        loadingAni = (AnimationDrawable) loadingImg.getBackground();
        loadingAni.start();


        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {// 竖屏
            playerLayout.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
        }
        touchOverlay.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar max is the duration in ms (set at event 208), so this maps progress
                // back to a time in ms for the label.
                int value = (int) (VideoPlayerView.this.seekBar.getProgress()
                        * player.getDuration() / VideoPlayerView.this.seekBar
                        .getMax());
                currentTimeText.setText(AppUtils.formatTime(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: duration 300000 ms, max 300000 and progress 300000 give 300000. That is
                // clamped to 298000, so the seek lands two seconds before the end rather than at
                // it.
                int value = (int) (VideoPlayerView.this.seekBar.getProgress()
                        * player.getDuration() / VideoPlayerView.this.seekBar
                        .getMax());
                if (value >= player.getDuration()) {
                    value = (int) (player.getDuration() - 2000);
                }
                player.seekTo(value);
                // After the seek, retry is also called when isPrepared reports status 5.
                if (isPrepared()) {
                    player.retry();
                }
                LogUtils.log("onStopTrackingTouch value:" + value+";;duration:"+player.getDuration());
                currentTimeText.setText(AppUtils.formatTime(value));
            }
        });
    }

    /**
     * 设置时间节点信息
     *
     * @param data
     */
    public void setPointData(List<VideoPointBean.Data> data) {
        // Points are keyed by their Time, which the progress handler compares with whole seconds
        // of playback. Duplicate Time values keep the last entry, and a null list clears the map
        // so no time-node callbacks fire.
        pointData = data;
        seekBar.setTimePointData(data);
        pointMap.clear();
        if (data != null) {
            for (VideoPointBean.Data vdata : data) {
                pointMap.put(vdata.Time, vdata);
            }
        }
    }


    /**
     * 设置时间节点的监听器
     * @param timeNodeListenter
     */
    public void setOnVideoTimeNodeListenter(OnVideoTimeNodeListenter timeNodeListenter){
        this.timeNodeListener = timeNodeListenter;
    }

    private OnVideoTimeNodeListenter timeNodeListener;


    /**
     * 控的显示 和隐藏
     */
    public void toggleControls() {
        // Flips the flag and shows or hides the top control bar and the detail bar together.
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            playerControlsLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            playerControlsLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        }

        // When the controls become visible, a five-second timer starts and its callback is
        // delivered on the main thread.
        if (controlsVisible) {
            Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            onControlsTimeout((Long)o);
                        }

                        public void onControlsTimeout(Long o) {
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: a pause at 93750 ms stored 93, so playback resumes at 93000 ms, dropping the
        // fraction.
        if (state != null && state == PlayState.PAUSE){
            state = PlayState.PLAYING;
            player.seekTo(lastPosition * 1000);
            player.start();
            startImage.setImageResource(R.mipmap.pause_video_df);
        }
    }

    /**
     * 重新播放视频
     */
    public void resumePlayback() {
        // Unlike the start button, this does not restart the progress loop if it has stopped.
        startImage.setImageResource(R.mipmap.pause_video_df);
        player.start();
    }

    /**
     * 让视频暂停下来
     */
    public void pausePlayback() {
        startImage.setImageResource(R.mipmap.start_video_df);
        player.pause();
    }

    /**
     * 判断视频是否播放完毕
     *
     * @return true:视频播放完毕
     */
    public boolean isPrepared() {
        // True only when a player exists and its status equals 5. The seek bar listener calls
        // retry after seeking in that case.
        return player != null && player.getStatus() == 5;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.state = PlayState.PAUSE;
        // Saved in whole seconds; onResume and event 208 multiply it back by 1000.
        lastPosition = player.getCurrentPosition()/1000;
        startImage.setImageResource(R.mipmap.start_video_df);

    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        super.notifyPlayerEvent(event, bundle);
        switch (event) {
            // Readiness handling: unlocks the seek bar, makes the overlay background fully
            // transparent and hides the loading and replay views. It then reports success, shows
            // the total time, restarts the progress loop and seeks to the resume point.
            case 208:
                LogUtils.log("视频准备");
                seekBar.setEnabled(true);
                touchOverlay.setBackgroundColor(Color.parseColor("#00ffffff"));
                loadingProgress.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                startImage.setImageResource(R.mipmap.pause_video_df);
                resetLayout.setVisibility(View.GONE);
                if (goodListener != null) {
                    goodListener.onPlaySuccess();
                }
                maxTimeText.setText(" / " + AppUtils.formatTime(player.getDuration()));
                if (this != null) {
                    // Each 208 event starts the loop from a fresh thread, once the earlier loop's
                    // pending tick and repost are removed. After its first run, the loop reposts
                    // itself through progressHandler.
                    progressHandler.removeCallbacksAndMessages(null);
                    new Thread(progressRunnable).start();
                }

                if (!resetPlayback){
                    LogUtils.log("PLAY_PREPARED lastTime:"+lastPosition);
                    // Keeps the resume second inside the video. Example: a duration of 120500 ms
                    // gives 120 s, so a saved 150 becomes 118 and playback starts at 118000 ms. A
                    // value equal to the last second is not clamped.
                    if (lastPosition>player.getDuration()/1000){
                        lastPosition = (player.getDuration()/1000)-2;
                    }
                    player.seekTo(lastPosition*1000);
                }

                // The max is set in ms so the user's progress and the handler's setProgress share
                // the player's unit. The time points are applied again after the new max.
                seekBar.setMax((int) player.getDuration());
                if (pointData != null) {
                    seekBar.setTimePointData(pointData);
                }
                break;
            case 206:
                // Only the two buffering codes change the view; all others are just logged.
                int code = bundle.getInt("status_code");
                LogUtils.log("PLAY_INFO code:"+code);
                if (code == 500004) {// 开始显示缓冲ProgressBar
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingProgress.bringToFront();
                }
                if (code == 500005) {// 结束显示缓冲ProgressBar
                    loadingProgress.setVisibility(View.GONE);
                }
                break;
            case 202:// 播放器播放完毕
                LogUtils.log("视频播放完成");
                resetLayout.setVisibility(View.VISIBLE);
                // The seek bar stays disabled until the next 208 event.
                seekBar.setEnabled(false);
                break;
            case 205:
                bundle.getInt("status_code");
                Toast.makeText(AppUtils.getContext(), "视频播放出错,正在尝试重新播放..", Toast.LENGTH_SHORT).show();
                LogUtils.log("视频出错");
                resetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(VISIBLE);
                // 进行重新播放
                if (canRetry){
                    canRetry = false;
                    reloadSource();
                } else if (goodListener != null) {
                    goodListener.onPlayFailed();
                }
                break;
            default:
                break;
        }
    }





    /**
     * 重新装资源
     */
    private void reloadSource() {
        // The URL is used only when no bundle is stored. Both paths go through showVideoView with
        // 0, so the saved lastPosition is reset and the next 208 event seeks to the start.
        if (sourceBundle == null && !TextUtils.isEmpty(dataSourceUrl)){
            setDataSource(dataSourceUrl);
        }else {
            setDataSource(sourceBundle);
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Progress
     * ticks update views there, even though ProgressRunnable's first run happens on a worker
     * thread.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // A missing player clears progressEnabled, which stops ProgressRunnable from
                    // reposting; the start button can restart it.
                    if (player == null) {
                        progressEnabled = false;
                    } else {
                        // While playback is paused, ticks change nothing, but the loop keeps
                        // running.
                        if (player.isPlaying()) {
                            progressEnabled = true;
                            long cTime = player.getCurrentPosition();
                            currentTimeText.setText(AppUtils.formatTime(cTime));
                            seekBar.setProgress((int) cTime);

                            // Time points match on whole seconds of the current position. Whether
                            // a marked second fires depends on a tick landing inside it, since
                            // ticks are about a second apart.
                            final int formatCTime = (int) (cTime/1000);
                            if (pointMap != null && pointMap.containsKey(formatCTime)){
                                // 到达打点时间,通知时间节点的监听器
                                Observable.timer(0,TimeUnit.SECONDS)
                                        .throttleFirst(1000,TimeUnit.MILLISECONDS)
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new rx.functions.Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onTimeNodeReached((Long) o);
                                            }

                                            public void onTimeNodeReached(Long l) {
                                                if (timeNodeListener != null){
                                                    // Hidden controls are shown first. The listener then
                                                    // gets the second, its point data and a position.
                                                    // The x is the point's offset in the seek bar plus
                                                    // the seek bar's x; the y is the seek bar's y plus
                                                    // the detail layout's y.
                                                    if (!controlsVisible){
                                                        toggleControls();
                                                    }
                                                    timeNodeListener.arrivalTimeNode(formatCTime,
                                                            pointMap.get(formatCTime),
                                                            seekBar.getPointX(formatCTime) + seekBar.getX(),
                                                            seekBar.getY() + detailLayout.getY());
                                                }
                                            }
                                        });
                            }
                            // 需要进行 是否需要 请求购买
                            if (playMode == 2){
                                // Example: with a 60 s limit, a tick at 61000 ms gives 61 > 60, so
                                // playback moves back to 60000 ms, pauses and onTrialEnd fires. At
                                // 60999 ms the second is 60, which is not greater, so playback
                                // goes on.
                                if (cTime/1000 > pauseAtSeconds){
                                    startImage.setImageResource(R.mipmap.start_video_df);
                                    getPlayer().seekTo(pauseAtSeconds * 1000);
                                    getPlayer().pause();
                                    if (goodListener != null){
                                        goodListener.onTrialEnd();
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ProgressRunnable progressRunnable;

    public void setOnRecordVodGoodListener(OnRecordVodGoodListener goodListener) {
        this.goodListener = goodListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_play_n_bgg:
                toggleControls();
                break;
            case R.id.online_player_back:
                // In landscape, back first returns to portrait with the 16:9 player size; in
                // portrait it finishes the hosting Activity, so the context must be an Activity.
                if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                    ((Activity) this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerLayout.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.video_play_reset_player:
                resetLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                reloadSource();
                // Set after reloadSource. Nothing in this class clears it, so from then on event
                // 208 skips the resume seek.
                resetPlayback = true;
                break;
            case R.id.online_img_start:
                //判断当前状态
                if (player.isPlaying()) {
                    startImage.setImageResource(R.mipmap.start_video_df);
                    player.pause();
                } else {
                    // The loop is restarted only when it has stopped, so a second ticking thread
                    // is not added on every play.
                    if (!progressEnabled) {
                        progressEnabled = true;
                        new Thread(progressRunnable).start();
                    }
                    player.start();
                    startImage.setImageResource(R.mipmap.pause_video_df);
                }
                break;

            case R.id.online_full_screen:
                // Toggles orientation and resizes the player to match: full-screen in landscape,
                // 16:9 in portrait.
                if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                    ((Activity) this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerLayout.setLayoutParams(LayoutUtils.getRatioLayoutParams(AppUtils.getContext(), 16, 9));
                } else {
                    ((Activity) this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    playerLayout.setLayoutParams(layoutParams);
                }
                break;
            case R.id.record_back_this:
                ((Activity)(this.getContext())).finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Errors from the SDK's own teardown are printed and ignored, so the rest of the cleanup
        // still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = null;
        // Stops the loop and removes pending ticks. The handler, player and runnable are then
        // nulled, so no method that uses them may run after this.
        progressEnabled = false;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (player != null) {
            player = null;
        }
        if (progressRunnable != null) {
            progressRunnable = null;
        }

    }

    /**
     * One tick: sends message 10 so the handler can update progress, then schedules itself again
     * after 1000 ms. It stops once progressEnabled is false or the player is null.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            if (progressEnabled && player != null) {
                Message msg = Message.obtain();
                msg.what = 10;
                progressHandler.sendMessage(msg);
                progressHandler.postDelayed(progressRunnable, 1000);
            }
        }
    }
}
