/*
 * Wraps a VideoView and a title TextView in one RelativeLayout and exposes start, pause, resume,
 * position and release. startPlay stores the trial settings and arms trialCheck on the main-thread
 * handler. From then on the check reposts itself every second until releasePlayer removes it. The
 * listener, if set, hears onTrialEnd each time the check stops playback.
 */
package cn.miteren.ijkplayer.media;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.miteren.callback.OnRecordVodGoodListener;

/**
 * The app's fallback player (used when LeCloud cannot play, or when the settings pick it): plays
 * an MP4 address. ijkplayer's native library cannot load here, so it plays through the platform's
 * VideoView (MediaPlayer). A lesson with lockType 2 stops after its free length, as in
 * VideoPlayerView, and tells the listener the trial has ended.
 */
public class IjkPlayManage extends RelativeLayout {

    private final VideoView videoView;
    private final TextView titleView;
    /**
     * Bound to the main looper, so trialCheck always runs on the UI thread, where the VideoView
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordVodGoodListener listener;
    private int lockType;
    private int freeLength;

    /** Checks the trial limit once a second while playing. */
    private final Runnable trialCheck = new Runnable() {
        @Override
        public void run() {
            // The check uses whole seconds. With freeLength 300, a position of 300999 ms gives
            // 300, which is not past the limit, while 301000 gives 301. At that point playback
            // goes back to 300000 ms and pauses. Because the check runs once a second, playback
            // may overrun by up to about two seconds.
            if (videoView.isPlaying() && lockType == 2 && videoView.getCurrentPosition() / 1000 > freeLength) {
                videoView.seekTo(freeLength * 1000);
                videoView.pause();
                if (listener != null) {
                    listener.onTrialEnd();
                }
            }
            // Reposted even when paused or unlocked, so the check keeps running until
            // removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public IjkPlayManage(Activity activity) {
        super(activity);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(activity);
        addView(titleView);
    }

    /** Plays url from startSec seconds; lockType 2 limits it to freeLength seconds. */
    public void startPlay(String url, String title, int startSec, int lockType, int freeLength) {
        this.lockType = lockType;
        this.freeLength = freeLength;
        titleView.setText(title);
        videoView.setVideoPath(url);
        videoView.seekTo(startSec * 1000);
        videoView.start();
        // Removing before posting leaves only one pending check when startPlay is called again.
        handler.removeCallbacks(trialCheck);
        handler.postDelayed(trialCheck, 1000);
    }

    public void setOnRecordVodGoodListener(OnRecordVodGoodListener listener) {
        this.listener = listener;
    }

    /** The position in ms. */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void resumePlay() {
        videoView.start();
    }

    public void pausePlay() {
        videoView.pause();
    }

    /** Stops playback; clearTarget also drops the video address. */
    public void releasePlayer(boolean clearTarget) {
        handler.removeCallbacks(trialCheck);
        videoView.stopPlayback();
        if (clearTarget) {
            removeAllViews();
        }
    }
}
