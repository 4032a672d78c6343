/*
 * Robolectric tests for the trial limit and the progress loop of two players: VideoPlayerView,
 * driven through its LeCloud state listener, and IjkPlayManage, driven by seeking its inner
 * VideoView. Each trial test installs a listener that counts onTrialEnd calls in a shared field
 * and starts a lesson with lock type 2 and a free length of 5. It then advances the main looper a
 * second at a time and checks that the player paused at 5000 ms after one trial-end call. The
 * replay test runs Rx io and computation work on the calling thread, then counts time-node
 * callbacks across a replay.
 */
package cn.miteren.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.lecloud.sdk.videoview.VideoViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import cn.miteren.bean.VideoPointBean;
import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.ijkplayer.media.IjkPlayManage;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A locked lesson (lockType 2) stops at its free length and tells the host the trial ended. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTrialTest {

    /**
     * Counts onTrialEnd calls; JUnit 4 builds a new instance for each test, so the count starts at
     * zero in every test.
     */
    private int trialEnds;
    private final OnRecordVodGoodListener listener = new OnRecordVodGoodListener() {
        @Override
        public void onTrialEnd() {
            trialEnds++;
        }
    };

    @Test
    public void leCloudPlayerPausesOncePastTheFreeLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        player.setOnRecordVodGoodListener(listener);
        player.setVideoViewListener(new VideoViewListener() {
            @Override
            public void onStateResult(int event, Bundle bundle) {
                // The listener calls onStart when state event 208 arrives, and the isPlaying wait
                // below relies on that start.
                if (event == 208) {
                    player.onStart();
                }
            }
        });
        // Lock type 2 with a free length of 5, so playback must stop at 5000 ms, as the asserts
        // below check.
        player.setDataSourceWithMode(AppUtils.buildVideoBundle("uu-L2", "vu-L2"), 2, 5);
        TestBackend.await(() -> player.getPlayer().isPlaying());
        // The progress ticks start on a plain thread: play on, a second at a time, until the trial ends.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return trialEnds > 0;
        });

        // One call, a paused player and a position held at 5000 ms together show the limit was
        // applied exactly once.
        assertEquals(1, trialEnds);
        assertFalse(player.getPlayer().isPlaying());
        assertEquals(5000, player.getCurrentPosition());
    }

    /** Replaying a finished video (a second prepared event) keeps one progress loop, so a time node is reached once. */
    @Test
    public void aReplayReachesATimeNodeOnce() {
        // The node's callback goes through Rx's io and computation threads: run them in place so each call is counted.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // The try/finally resets the hooks even if an assertion fails, so the immediate schedulers
        // do not carry over into other tests.
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final VideoPlayerView player = new VideoPlayerView(activity);
            activity.setContentView(player);
            player.setVideoViewListener((event, bundle) -> {
                if (event == 208) {
                    player.onStart();
                }
            });
            VideoPointBean.Data node = new VideoPointBean.Data();
            // The node sits at 3 seconds, and the replay below plays on to at least 6000 ms, so
            // each running progress loop passes it once; a second loop would make the count 2.
            node.Time = 3;
            player.setPointData(Collections.singletonList(node));
            final int[] reached = {0};
            player.setOnVideoTimeNodeListenter((seconds, data, x, y) -> reached[0]++);
            // Resumes a second before the end (every stand-in video runs 45 minutes); the loop's first tick shows it.
            player.playFromBundle(AppUtils.buildVideoBundle("uu-F3", "vu-F3"), 45 * 60 - 1);
            final SeekBar seekBar = (SeekBar) player.findViewById(R.id.online_seekbar);
            // A non-zero seekbar shows that the first tick has applied the resume position.
            TestBackend.await(() -> seekBar.getProgress() > 0);

            final View replay = player.findViewById(R.id.video_play_reset_player);
            TestBackend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // The replay control becomes visible only after playback has run to the end, so
                // the looper is idled until it appears.
                return replay.getVisibility() == View.VISIBLE;
            });
            replay.performClick();
            // A progress below 1000 confirms that the replay restarted playback near the start
            // rather than leaving it at the end.
            TestBackend.await(() -> player.getPlayer().isPlaying() && seekBar.getProgress() < 1000);
            TestBackend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Reaching 6000 ms takes playback past the 3-second node, which gives a duplicate
                // loop time to fire it a second time.
                return player.getCurrentPosition() >= 6000;
            });
            assertEquals(1, reached[0]);
        } finally {
            // Restores the default Rx schedulers whether the test passed or failed.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void ijkPlayerPausesOncePastTheFreeLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkPlayManage player = new IjkPlayManage(activity);
        activity.setContentView(player);
        player.setOnRecordVodGoodListener(listener);
        // Starts the URL at position 0 with lock type 2 and free length 5, the same limit as the
        // LeCloud test.
        player.startPlay("http://localhost/video/L2.mp4", "第二节 货币", 0, 2, 5);
        // The first child is the VideoView the manager plays into, and seeking it moves the
        // position that the trial check reads.
        VideoView video = (VideoView) player.getChildAt(0);
        video.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 4000 ms, still inside the free 5 seconds, a tick must leave playback running.
        assertTrue(video.isPlaying());

        // At 6000 ms, past the limit, the next tick must pause playback, report the trial end once
        // and pull the position back to 5000 ms.
        video.seekTo(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, trialEnds);
        assertFalse(video.isPlaying());
        assertEquals(5000, player.getCurrentPosition());
    }
}
