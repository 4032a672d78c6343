package cn.miteren.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.VideoView;

import com.lecloud.sdk.videoview.VideoViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.ijkplayer.media.IjkPlayManage;
import cn.miteren.utils.AppUtils;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: a locked lesson (lockType 2) stops at its free length and tells the host the trial ended. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTrialTest {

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
                if (event == 208) {
                    player.onStart();
                }
            }
        });
        player.setDataSourceWithMode(AppUtils.buildVideoBundle("uu-L2", "vu-L2"), 2, 5);
        TestBackend.await(() -> player.getPlayer().isPlaying());
        // The progress ticks start on a plain thread: play on, a second at a time, until the trial ends.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return trialEnds > 0;
        });

        assertEquals(1, trialEnds);
        assertFalse(player.getPlayer().isPlaying());
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void ijkPlayerPausesOncePastTheFreeLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkPlayManage player = new IjkPlayManage(activity);
        activity.setContentView(player);
        player.setOnRecordVodGoodListener(listener);
        player.startPlay("http://localhost/video/L2.mp4", "第二节 货币", 0, 2, 5);
        VideoView video = (VideoView) player.getChildAt(0);
        video.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.isPlaying());

        video.seekTo(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, trialEnds);
        assertFalse(video.isPlaying());
        assertEquals(5000, player.getCurrentPosition());
    }
}
