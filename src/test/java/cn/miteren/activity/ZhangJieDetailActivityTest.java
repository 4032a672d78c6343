/*
 * Exercises the chapter-lesson player against TestBackend with the extras its callers put. One
 * test covers resuming from saved progress, following, the tabs, switching lessons, a locked
 * lesson's trial limit in both player views, and saving progress on pause. Others cover
 * downloading through DownloadCenter, offline playback from the download manager, and a login
 * prompt for an old token. The player view is the first child of zhangjie_detail_player, which
 * changePlay swaps between VideoPlayerView and IjkPlayManage; the helpers read the progress the
 * backend stored in its chapterProgress table.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.miteren.ijkplayer.media.IjkPlayManage;
import cn.miteren.utils.AppState;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.VideoPlayerView;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter-lesson player, started with the extras its callers will put. */
@RunWith(RobolectricTestRunner.class)
public class ZhangJieDetailActivityTest {

    @Before
    public void signIn() {
        TestBackend.start();
        // Starts the backend and signs in through the order tests' shared helper before each test.
        OrderTestSupport.signIn(false);
    }

    /**
     * setup() runs create, start and resume, so playback begins as soon as the lesson loads.
     */
    private static ActivityController<ZhangJieDetailActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class)
                .putExtra("id", id).putExtra("title", "1.1 学科概述").putExtra("lockType", 0).putExtra("SubjectID", "sub-101");
        return Robolectric.buildActivity(ZhangJieDetailActivity.class, intent).setup();
    }

    private static View player(ZhangJieDetailActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.zhangjie_detail_player)).getChildAt(0);
    }

    /**
     * False while the container holds anything other than a VideoPlayerView, such as the other
     * player view.
     */
    private static boolean playing(ZhangJieDetailActivity activity) {
        return player(activity) instanceof VideoPlayerView && ((VideoPlayerView) player(activity)).getPlayer().isPlaying();
    }

    /**
     * Returns the stored Seconds for a class hour, or -1 when no row exists, so an await on a
     * positive value keeps waiting until a save arrives.
     */
    private static long saved(String id) {
        for (Map<String, Object> row : TestBackend.table("chapterProgress")) {
            if (id.equals(row.get("ClassHourId"))) {
                return ((Number) row.get("Seconds")).longValue();
            }
        }
        return -1;
    }

    /** Plays from the saved second, four tabs, follow, 评价, a 目录 tap changes lesson; a locked one stops at its trial, in both players. */
    @Test
    public void playsFollowsChangesLessonAndStopsALockedOneAtItsTrial() {
        ActivityController<ZhangJieDetailActivity> controller = open("ch-1-1");
        final ZhangJieDetailActivity activity = controller.get();
        TestBackend.await(() -> playing(activity));
        // Resumes from the backend's stored progress: at least 30000 ms, that is 30 s.
        assertTrue(((VideoPlayerView) player(activity)).getCurrentPosition() >= 30000);
        // The tab strip's first child holds one view per tab.
        assertEquals(4, ((ViewGroup) activity.pager_tabstrip.getChildAt(0)).getChildCount());
        assertEquals("321人观看/", activity.zhangjie_lookpeople.getText().toString());

        // The follow icon is set only once the follow state has loaded.
        TestBackend.await(() -> activity.zhangjie_guanzhu.getDrawable() != null);
        activity.zhangjie_guanzhu.performClick();
        // Following adds one chapterFollows row; the wait for the dialog to close keeps the next
        // click from landing while the request is still out.
        TestBackend.await(() -> TestBackend.table("chapterFollows").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        activity.zhangjie_guanzhu.performClick();
        TestBackend.await(() -> TestBackend.table("chapterFollows").isEmpty());
        activity.zhangjie_estimate.performClick();
        // 评价 switches the pager to the ratings tab at index 3.
        assertEquals(3, activity.pager_viewpager.getCurrentItem());

        // Four more seconds of playback take ch-1-1 from 30 to about 34 s, the value checked after
        // the lesson change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ListView catalog = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":1").getView();
        // Row 1 of the 目录 list is ch-1-2; changing lesson saves ch-1-1's position first.
        shadowOf(catalog).performItemClick(1);
        TestBackend.await(() -> saved("ch-1-1") >= 34 && "ch-1-2".equals(activity.classHoursId) && playing(activity));
        // Idles one second at a time, up to eight, until the trial-limit AppState dialog appears.
        for (int second = 0; second < 8 && !(ShadowDialog.getLatestDialog() instanceof AppState); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() instanceof AppState);
        // The locked lesson stops exactly at its 5000 ms trial limit.
        assertEquals(5000, ((VideoPlayerView) player(activity)).getCurrentPosition());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.changePlay).performClick();
        // After changePlay, the container holds an IjkPlayManage whose first child is the
        // VideoView.
        VideoView ijk = (VideoView) ((IjkPlayManage) player(activity)).getChildAt(0);
        // Seeking past the 5000 ms limit makes the trial check stop playback within a second.
        ijk.seekTo(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ijk.isPlaying());

        controller.pause();
        // Pausing saves the locked lesson's position, 5 s.
        TestBackend.await(() -> saved("ch-1-2") == 5);
        // Drops the progress row this test created for ch-1-2.
        TestBackend.table("chapterProgress").removeIf(row -> "ch-1-2".equals(row.get("ClassHourId")));
    }

    /** The download manager lists the downloads; a finished one plays offline ("videopath") with only the 目录 tab and none of the online buttons. */
    @Test
    public void downloadManagerPlaysAFinishedLessonOffline() {
        // Before any download, the manager shows its empty view.
        Activity_DownLoadManage empty = Robolectric.buildActivity(Activity_DownLoadManage.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.download_manage_empty).getVisibility());
        final ZhangJieDetailActivity online = open("ch-1-1").get();
        TestBackend.await(() -> playing(online));
        online.findViewById(R.id.zhangjie_download_class).performClick();
        // Waits for DownloadCenter's entry for this lesson to reach state 3, the state the offline
        // test needs.
        TestBackend.await(() -> {
            for (LeDownloadInfo info : DownloadCenter.getInstances(online).getDownloadInfoList()) {
                if (info.getVu().equals("vu-ch-1-1")) {
                    return info.getDownloadState() == 3;
                }
            }
            return false;
        });

        // A new manager instance reloads its list and picks up the download.
        Activity_DownLoadManage manager = Robolectric.buildActivity(Activity_DownLoadManage.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.download_manage_lv);
        assertEquals("1.1 学科概述（已购）（已下载）", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals("ch-1-1", intent.getStringExtra("id"));
        // The manager passes the downloaded file's path as videopath, and that extra starts the
        // offline mode.
        assertTrue(intent.getStringExtra("videopath").endsWith("vu-ch-1-1.mp4"));
        ZhangJieDetailActivity activity = Robolectric.buildActivity(ZhangJieDetailActivity.class, intent).setup().get();
        TestBackend.await(() -> playing(activity));
        ViewGroup tabs = (ViewGroup) activity.pager_tabstrip.getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("目录", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Offline mode hides follow, share, rate and download.
        for (int id : new int[]{R.id.zhangjie_guanzhu, R.id.zhangjie_shared, R.id.zhangjie_estimate, R.id.zhangjie_download_class}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    /** 下载 records the lesson and starts it; the cache button turns to 查看下载列表. */
    @Test
    public void downloadsTheLessonFromItsButtonAndTheCacheButton() {
        final ZhangJieDetailActivity locked = open("ch-5").get();
        TestBackend.await(() -> playing(locked));
        locked.findViewById(R.id.zhangjie_download_class).performClick();
        // A locked lesson refuses to download and only shows this toast.
        TestBackend.await(() -> "购买后才能下载".equals(ShadowToast.getTextOfLatestToast()));

        final ZhangJieDetailActivity activity = open("ch-1-1").get();
        TestBackend.await(() -> playing(activity));
        activity.findViewById(R.id.zhangjie_download_class).performClick();
        // The toast shows at once on the click; the download entry appears later.
        assertEquals("请稍等...", ShadowToast.getTextOfLatestToast());
        // Any entry for the lesson counts here, whatever its state.
        TestBackend.await(() -> {
            for (LeDownloadInfo info : DownloadCenter.getInstances(activity).getDownloadInfoList()) {
                if (info.getVu().equals("vu-ch-1-1")) {
                    return true;
                }
            }
            return false;
        });
        final TextView cache = (TextView) activity.findViewById(R.id.cache_download);
        cache.performClick();
        // Once the lesson is recorded, the cache button's text changes to 查看下载列表.
        TestBackend.await(() -> "查看下载列表".equals(cache.getText().toString()));
    }

    /** A session ended elsewhere (ResultCode 15) asks to log in again, which opens Activity_Login. */
    @Test
    public void loggedInElsewhereOpensLogin() {
        // An old token makes the lesson request fail as a session ended elsewhere.
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", "token-old");
        final ZhangJieDetailActivity activity = open("ch-1-1").get();
        // Waits for the dialog that has login_out_tv, so an earlier dialog of another kind isn't
        // taken for it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
