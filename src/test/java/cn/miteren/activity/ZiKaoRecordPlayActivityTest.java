/*
 * Robolectric tests that drive the free-lesson player screen against the in-process TestBackend.
 * Each test seeds or switches backend state, builds the activity with a "classHoursId" extra, and
 * then polls with TestBackend.await until the screen's asynchronous loads reach the UI. The first
 * test follows a signed-in user from the stored resume position, through the watch-time report on
 * pause, to a new download entry. The second runs the same screen with the backend offline and
 * waits for the check-network toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZiKaoRecordPlayActivityTest {

    /**
     * The backend starts before OrderTestSupport.signIn(false) runs, so both tests begin from the
     * same signed-in state.
     */
    @Before
    public void signIn() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
    }

    /** A free class hour plays from where the user stopped; pausing reports the watch time; 下载 starts its video. */
    @Test
    public void playsTheFreeClassHourReportsWatchTimeAndDownloads() {
        // The test keeps this map by reference. The await after the pause reads "Seconds" from
        // this same map, so it passes only when the report is written into the seeded row.
        Map<String, Object> saved = new HashMap<>();
        saved.put("Username", "13800000001");
        saved.put("ClassHourId", "F3");
        saved.put("Seconds", 42L);
        TestBackend.table("watchTimes").add(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiKaoRecordPlayActivity.class).putExtra("classHoursId", "F3");
        ActivityController<ZiKaoRecordPlayActivity> controller = Robolectric.buildActivity(ZiKaoRecordPlayActivity.class, intent).setup();
        final ZiKaoRecordPlayActivity activity = controller.get();

        // Playback starts asynchronously after setup(), so every assertion below waits until the
        // player reports that it is playing.
        TestBackend.await(() -> activity.videoView.getPlayer().isPlaying());
        assertEquals("英语二 导学", ((TextView) activity.videoView.findViewById(R.id.online_play_title)).getText().toString());
        assertTrue(activity.record_pbuy.getText().toString().startsWith("103人观看"));
        TextView intro = (TextView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.zikao_record_viewpager + ":0").getView();
        assertEquals("免费课时3的介绍", intro.getText().toString());
        // The seeded 42 seconds appear as 42000 ms. The check is "at least" because playback may
        // already have moved on.
        assertTrue(activity.videoView.getCurrentPosition() >= 42000);

        // Three seconds of main-looper time let playback move past the resume point, so the
        // reported value can exceed the seeded 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause();
        TestBackend.await(() -> ((Number) saved.get("Seconds")).longValue() > 42);

        activity.findViewById(R.id.record_download).performClick();
        TestBackend.await(() -> "视频开始下载...".equals(ShadowToast.getTextOfLatestToast()));
        // The flag is ORed over the whole download list, so one entry with vu "vu-F3" is enough,
        // whatever else the list holds.
        boolean started = false;
        for (LeDownloadInfo info : DownloadCenter.getInstances(activity).getDownloadInfoList()) {
            started |= info.getVu().equals("vu-F3");
        }
        assertTrue(started);
    }

    /** Offline, opening the class hour and then tapping 下载, each show the check-network message. */
    @Test
    public void offlineTheClassHourAndItsDownloadShowTheNetworkMessage() {
        // The offline block wraps the activity's whole life, so both the initial load and the
        // download tap run without a backend.
        TestBackend.offline(() -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiKaoRecordPlayActivity.class).putExtra("classHoursId", "F3");
            final ZiKaoRecordPlayActivity activity = Robolectric.buildActivity(ZiKaoRecordPlayActivity.class, intent).setup().get();
            final String checkNet = AppUtils.getString(R.string.check_net);
            TestBackend.await(() -> checkNet.equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast record stops the second await from passing on the toast left by
            // opening the screen.
            ShadowToast.reset();
            activity.findViewById(R.id.record_download).performClick();
            TestBackend.await(() -> checkNet.equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
