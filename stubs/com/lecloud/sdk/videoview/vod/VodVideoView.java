// Stand-in for VodVideoView of the LeCloud player SDK (com.lecloud.sdk.videoview.vod). The real
// view fetches and renders a LeCloud on-demand stream. Rendering is not rebuilt: this view shows
// no picture, and its player is a clock whose position advances while it plays and stops when it
// is paused, with the events a player sends (208 prepared, 202 completed, 205 error).
package com.lecloud.sdk.videoview.vod;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * 点播视频控件（替身）：不解码画面，播放位置随时钟推进。
 */
public class VodVideoView extends RelativeLayout {
    /** Nothing is decoded to learn a source's length, so every source runs this long. */
    private static final long DURATION_MS = 45 * 60 * 1000L;
    private static final int EVENT_PLAY_COMPLETION = 202;
    private static final int EVENT_PLAY_ERROR = 205;
    private static final int EVENT_PLAY_PREPARED = 208;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARED = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_PAUSED = 3;
    private static final int STATUS_COMPLETED = 5;

    protected IPlayer player;
    private final ClockPlayer clock = new ClockPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener videoViewListener;
    /** Set by onPause when it stopped playback, so onResume plays on. */
    private boolean playOnResume;

    public VodVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        player = clock;
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.videoViewListener = listener;
    }

    public void setDataSource(Bundle bundle) {
        // Only whether a bundle was given counts; its contents are never read, whereas the real
        // view plays the source the bundle names.
        open(bundle != null);
    }

    public void setDataSource(String url) {
        // Any non-empty url counts as a source and nothing is fetched from it, whereas the real
        // view streams the video at that url.
        open(!TextUtils.isEmpty(url));
    }

    public long getCurrentPosition() {
        return clock.getCurrentPosition();
    }

    /**
     * Starts playback; callers do it when event 208 says the source is prepared.
     */
    public void onStart() {
        clock.start();
    }

    public void onResume() {
        if (playOnResume) {
            playOnResume = false;
            clock.start();
        }
    }

    public void onPause() {
        playOnResume = clock.isPlaying();
        clock.pause();
    }

    public void stopAndRelease() {
        handler.removeCallbacksAndMessages(null);
        clock.reset();
    }

    public void onDestroy() {
        stopAndRelease();
        videoViewListener = null;
    }

    /**
     * Passes a player event on to the listener.
     */
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(event, bundle);
        }
    }

    /**
     * Drops the current source and, on the next turn of the main loop, reports the new one
     * prepared (208), or an error (205) when there is no source. A later source replaces an
     * earlier one still waiting.
     */
    private void open(final boolean hasSource) {
        handler.removeCallbacksAndMessages(null);
        clock.reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasSource) {
                    clock.status = STATUS_PREPARED;
                }
                notifyPlayerEvent(hasSource ? EVENT_PLAY_PREPARED : EVENT_PLAY_ERROR, new Bundle());
            }
        });
    }

    /**
     * The player: the position is kept as of the moment play last (re)started and grows with
     * the clock from there while playing. Reaching the end stops it with status 5 and event 202.
     */
    private class ClockPlayer implements IPlayer {
        private int status = STATUS_IDLE;
        private long position;
        private long startedAt;
        private final Runnable completion = new Runnable() {
            @Override
            public void run() {
                position = DURATION_MS;
                status = STATUS_COMPLETED;
                notifyPlayerEvent(EVENT_PLAY_COMPLETION, new Bundle());
            }
        };

        @Override
        public long getCurrentPosition() {
            if (status != STATUS_PLAYING) {
                return position;
            }
            return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public long getDuration() {
            return status == STATUS_IDLE ? 0 : DURATION_MS;
        }

        @Override
        public void seekTo(long msec) {
            position = Math.max(0, Math.min(DURATION_MS, msec));
            if (status == STATUS_PLAYING) {
                play();
            }
        }

        /**
         * Plays on from the current position, as after a seek past the end of playback.
         */
        @Override
        public void retry() {
            start();
        }

        /**
         * Plays from the current position, or from the beginning when that is the end.
         */
        @Override
        public void start() {
            if (status == STATUS_IDLE || status == STATUS_PLAYING) {
                return;
            }
            if (position >= DURATION_MS) {
                position = 0;
            }
            status = STATUS_PLAYING;
            play();
        }

        @Override
        public void pause() {
            if (status == STATUS_PLAYING) {
                position = getCurrentPosition();
                status = STATUS_PAUSED;
                handler.removeCallbacks(completion);
            }
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isPlaying() {
            return status == STATUS_PLAYING;
        }

        private void play() {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION_MS - position);
        }

        private void reset() {
            handler.removeCallbacks(completion);
            status = STATUS_IDLE;
            position = 0;
        }
    }
}
