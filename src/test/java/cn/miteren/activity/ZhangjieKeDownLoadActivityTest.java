/*
 * Tests the chapter download list, which receives its class hours as an extra rather than loading
 * them. open fetches them from TestBackend's cart endpoint over HTTP and parses them with Gson, so
 * each test sees the backend's current state for that user; reopening reloads it. A tap on a row
 * either downloads it through DownloadCenter and records it in ChapterLoadingHelper's table, or
 * starts buying, sharing or rating. Rating unlocks a row only when the screen was left for more
 * than ten seconds, and the unlock lands in the backend's classHourUnlocks table, which restore
 * clears after each test.
 */
package cn.miteren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.miteren.adapter.ClassHoursAdapter;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhangjieKeDownLoadActivityTest {

    /**
     * Replaced each time open runs, so reopening as another user swaps both fields.
     */
    private ActivityController<ZhangjieKeDownLoadActivity> controller;
    private ZhangjieKeDownLoadActivity activity;

    @Before
    public void setUp() throws IOException {
        TestBackend.start();
        SpUtils.put(AppUtils.getContext(), "username", "13800000001");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001");
        SpUtils.put(AppUtils.getContext(), "examId", "1");
        SpUtils.put(AppUtils.getContext(), "subjectId", "sub-101");
        open("13800000001");
    }

    @After
    public void restore() {
        // Unlocks recorded by a test are cleared so the next test starts with ch-4 locked.
        TestBackend.table("classHourUnlocks").clear();
    }

    /** Opens the screen as ChapterPresenter does: the chapter's class hours as the cart gives them. */
    private void open(String username) throws IOException {
        // The key is built as token-plus-username, so it matches the token setUp and the user
        // switch store.
        String url = ApiConfig.serviceUrl + "ZhangJieKeService/GetClassHoursCart?username=" + username + "&subjectId=sub-101&year=0&key=token-" + username;
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        List<ClassHoursList> classHours = new Gson().fromJson(body, StudyChapterBean.class).Data.ClassHoursList;
        Intent intent = new Intent(AppUtils.getContext(), ZhangjieKeDownLoadActivity.class);
        intent.putExtra("previousYear", 0);
        // Gson fills the List field with an ArrayList, so the cast to Serializable holds at
        // runtime.
        intent.putExtra("classHour", (Serializable) classHours);
        controller = Robolectric.buildActivity(ZhangjieKeDownLoadActivity.class, intent).setup();
        activity = controller.get();
    }

    private ClassHoursAdapter adapter() {
        return (ClassHoursAdapter) ((ListView) activity.findViewById(R.id.zhangjie_download)).getAdapter();
    }

    /**
     * Throws AssertionError carrying the id when no row matches, so a missing class hour fails the
     * test at once.
     */
    private ClassHoursList row(String id) {
        for (int i = 0; i < adapter().getCount(); i++) {
            if (id.equals(adapter().getItem(i).classHours.Id)) {
                return adapter().getItem(i).classHours;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Clicks every row with that id, then idles the main looper so work the click posted runs
     * before the test goes on.
     */
    private void tap(String id) {
        ListView list = (ListView) activity.findViewById(R.id.zhangjie_download);
        for (int i = 0; i < adapter().getCount(); i++) {
            if (id.equals(adapter().getItem(i).classHours.Id)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when DownloadCenter holds no entry for the vu.
     */
    private static LeDownloadInfo download(String vu) {
        for (LeDownloadInfo info : DownloadCenter.getInstances(AppUtils.getContext()).getDownloadInfoList()) {
            if (vu.equals(info.getVu())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void boughtAndFreeHoursDownloadWithTheirBoughtChildrenAndAreRecordedDownloadedOnReturn() throws IOException {
        ChapterLoadingHelper table = new ChapterLoadingHelper(activity);
        tap("ch-1");
        // Tapping bought chapter ch-1 downloads it and its bought child ch-1-1, but not ch-1-2.
        TestBackend.await(() -> table.isDownloadExists("vu-ch-1-1"));
        assertTrue(table.isDownloadExists("vu-ch-1"));
        assertFalse(table.isDownloadExists("vu-ch-1-2"));
        tap("ch-2");
        TestBackend.await(() -> table.isDownloadExists("vu-ch-2") && download("vu-ch-2") != null);

        // After reaching state 3, the screen is finished and reopened; on return vu-ch-2 is
        // recorded as downloaded.
        TestBackend.await(() -> download("vu-ch-2").getDownloadState() == 3);
        activity.finish();
        open("13800000001");
        assertTrue(table.isDownloaded("vu-ch-2"));
    }

    @Test
    public void lockedHoursGoToBuyingOrUnlockingAndDownloadManagerOpens() {
        // Locked ch-5 opens EstimateBuyActivity with its id.
        tap("ch-5");
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(EstimateBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("ch-5", buy.getStringExtra("id"));

        // ch-3 goes through sharing; under the test the share ends cancelled, so only the 分享取消
        // toast shows and no screen starts.
        tap("ch-3");
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The download_zhangjie button opens the download manager.
        activity.findViewById(R.id.download_zhangjie).performClick();
        assertEquals(Activity_DownLoadManage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingUnlocksOnlyAfterTenSecondsAwayAndTheListReloadsUnlocked() throws IOException {
        tap("ch-4");
        // ch-4's rating path opens the app's store page through a market URI.
        assertEquals("market://details?id=cn.miteren.zikaojuzhentiku",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // Pausing starts the away timer; five seconds is too short, so UnlockWay stays 2.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        assertEquals("啊哦，时间太短了没有收到您的好评哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, row("ch-4").UnlockWay);

        tap("ch-4");
        controller.pause();
        // Eleven seconds away passes the ten-second rule, and the reloaded list shows ch-4 with
        // UnlockWay 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        controller.resume();
        TestBackend.await(() -> row("ch-4").UnlockWay == 0);
        Map<String, Object> unlock = TestBackend.table("classHourUnlocks").get(0);
        // The unlock row stores the ApplicationID string the app sends.
        assertEquals("YOUR_APPLICATION_ID", unlock.get("ApplicationID"));
        // Once unlocked, the same tap downloads ch-4.
        tap("ch-4");
        TestBackend.await(() -> new ChapterLoadingHelper(activity).isDownloadExists("vu-ch-4"));

        SpUtils.put(AppUtils.getContext(), "username", "13800000002");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000002");
        // The unlock belongs to the first user; a second user still sees ch-4 locked and not
        // bought.
        open("13800000002");
        assertEquals(2, row("ch-4").UnlockWay);
        assertFalse(row("ch-4").HasBuy);

        // Leaving the screen while the rating wait ticks ends the ticking.
        tap("ch-4");
        // Destroying the screen while the rating timer runs must leave no task queued on the main
        // looper.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Duration.ZERO is what the shadow looper reports when nothing is scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aStaleKeyAsksToLogInAgain() {
        // A key that no longer matches the user turns the download request into a login prompt.
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001-old");
        tap("ch-2");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.login_out_tv).performClick();
        assertEquals(Activity_Login.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Clicking login_out_tv also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
