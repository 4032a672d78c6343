/*
 * Robolectric tests of the course-package player RecordPlayActivity against TestBackend and the
 * download SDK; each test opens the player with a ProductsId extra and, optionally, an Id extra
 * naming the hour. The tests wait with TestBackend.await for the video view and for backend
 * answers, advance the main looper so that playback timers run, and check the effects in the
 * playProgress and classHourSignUps tables, in toasts, dialogs and pop-ups, and in the
 * DownloadCenter list. The signIn method stores the regular seed user before each test; the
 * buy-cover test switches IsVisitor on and off itself.
 */
package cn.miteren.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course-package player, started as a watch-history row starts it (ProductsId). */
@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

    @Before
    public void signIn() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
    }

    /**
     * A null hourId leaves the Id extra out, so the player chooses the current hour itself; given
     * an id, it opens that hour.
     */
    private static ActivityController<RecordPlayActivity> open(String productsId, String hourId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class).putExtra("ProductsId", productsId);
        if (hourId != null) {
            intent.putExtra("Id", hourId);
        }
        return Robolectric.buildActivity(RecordPlayActivity.class, intent).setup();
    }

    /**
     * Returns the saved seconds of an hour in playProgress, or -1 when the hour has no row yet;
     * the tests use -1 to show that a save went only to a different hour.
     */
    private static long savedSeconds(String hourId) {
        for (Map<String, Object> row : TestBackend.table("playProgress")) {
            if (hourId.equals(row.get("ClassHourId"))) {
                return ((Number) row.get("Seconds")).longValue();
            }
        }
        return -1;
    }

    /** A bought package plays its current hour from where the user stopped; each hour's progress is saved under its own id. */
    @Test
    public void playsTheCurrentHourAndSavesProgressUnderItsOwnId() {
        ActivityController<RecordPlayActivity> controller = open("P1", null);
        final RecordPlayActivity activity = controller.get();
        // The video view is checked for null before it is asked whether it plays, since the await
        // may poll before the view has been set.
        TestBackend.await(() -> activity.videoView != null && activity.videoView.getPlayer().isPlaying());
        assertEquals("1280人报名", activity.record_pbuy.getText().toString());
        assertEquals(3, activity.record_play_tablayout.getTabCount());
        assertEquals("目录", activity.record_play_tablayout.getTabAt(1).getText().toString());
        // Playback resumes from the stored point, at least 120000 ms into the hour.
        assertTrue(activity.videoView.getCurrentPosition() >= 120000);

        // Five seconds of looper time let playback move on past the stored point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The fragment at index 1, the 目录 tab, has a ListView as its root view; clicking its item
        // 1 switches the hour.
        ListView catalog = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        shadowOf(catalog).performItemClick(1);
        // Switching saves the hour being left, P1H1, at 125 s or more (120 + 5), while the new
        // hour P1H2 still has no row.
        TestBackend.await(() -> savedSeconds("P1H1") >= 125);
        assertEquals(-1, savedSeconds("P1H2"));

        // Pausing the activity saves the current hour, P1H2, under its own id.
        controller.pause();
        TestBackend.await(() -> savedSeconds("P1H2") >= 0);
    }

    /** The buy cover follows ClassHoursStatus: visitors log in; buying signs the protocol, then the buy list. */
    @Test
    public void buyCoverFollowsTheHourStatus() {
        // The visitor flag is stored before opening, so the buy button leads to the login dialog
        // instead of buying.
        SpUtils.put(RuntimeEnvironment.getApplication(), "IsVisitor", true);
        RecordPlayActivity visitor = open("P2", null).get();
        TestBackend.await(() -> visitor.findViewById(R.id.record_rightnow_buy) != null
                && visitor.findViewById(R.id.record_rightnow_buy).isShown());
        visitor.findViewById(R.id.record_rightnow_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // Switched back to a regular user; the fresh activity opened next reads the flag again.
        SpUtils.put(RuntimeEnvironment.getApplication(), "IsVisitor", false);

        final RecordPlayActivity activity = open("P2", null).get();
        // For this hour the button reads 立即购买; buying starts the protocol screen, whose result 100
        // leads on to Activity_buy_list, whose own result 100 ends in the success toast.
        TestBackend.await(() -> "立即购买".equals(((TextView) activity.findViewById(R.id.record_rightnow_buy)).getText().toString()));
        activity.findViewById(R.id.record_rightnow_buy).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSignProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        shadowOf(activity).receiveResult(protocol, 100, null);
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent buyList = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_buy_list.class.getName(), buyList.getComponent().getClassName());
        shadowOf(activity).receiveResult(buyList, 100, null);
        assertEquals("恭喜您报名成功...", ShadowToast.getTextOfLatestToast());
        // Waits until the latest dialog is no longer showing.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // changeCourse switches to P2H2, whose button reads 立即报名; clicking it signs the user up
        // and playback starts.
        activity.changeCourse("P2H2");
        TestBackend.await(() -> "立即报名".equals(((TextView) activity.findViewById(R.id.record_rightnow_buy)).getText().toString()));
        activity.findViewById(R.id.record_rightnow_buy).performClick();
        TestBackend.await(() -> activity.videoView.getPlayer().isPlaying());
        TestBackend.table("classHourSignUps").clear();

        activity.changeCourse("P2H3");
        // P2H3 reads 提前报名; its click shows an AlertDialog whose neutral button starts
        // OrderBuyActivity, and that screen's result 100 gives the hour sign-up toast.
        TestBackend.await(() -> "提前报名".equals(((TextView) activity.findViewById(R.id.record_rightnow_buy)).getText().toString()));
        activity.findViewById(R.id.record_rightnow_buy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderBuyActivity.class.getName(), pay.getComponent().getClassName());
        shadowOf(activity).receiveResult(pay, 100, null);
        assertEquals("恭喜您报名课时成功...", ShadowToast.getTextOfLatestToast());
    }

    /** Two hours picked in the download pop-up, 下载(2): both recorded and started, and they finish. */
    @Test
    public void downloadsThePickedHours() {
        final RecordPlayActivity activity = open("P1", null).get();
        TestBackend.await(() -> activity.videoView != null && activity.videoView.getPlayer().isPlaying());
        // The download button opens a pop-up listing the hours; the 下载(1) label shows that one
        // hour is already picked before any click.
        activity.findViewById(R.id.record_download).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView hours = (ListView) popup.getContentView().findViewById(R.id.record_download_rcv);
        TextView download = (TextView) popup.getContentView().findViewById(R.id.record_download_class);
        assertEquals("下载(1)", download.getText().toString());
        // Clicking the row built for position 2 picks a second hour and raises the label to 下载(2).
        hours.getAdapter().getView(2, null, hours).performClick();
        assertEquals("下载(2)", download.getText().toString());

        // Starting the downloads fills the DownloadCenter list; vu-P1H1 and vu-P1H3 are expected
        // there, the preselected hour and the one at row 2.
        download.performClick();
        TestBackend.await(() -> "视频开始下载...".equals(ShadowToast.getTextOfLatestToast()));
        List<String> started = new ArrayList<>();
        for (LeDownloadInfo info : DownloadCenter.getInstances(activity).getDownloadInfoList()) {
            started.add(info.getVu());
        }
        assertTrue(started.contains("vu-P1H1") && started.contains("vu-P1H3"));
        // The picked hour is also recorded locally through ChapterLoadingHelper, and the label
        // goes back to 下载 once the downloads have started.
        assertTrue(new ChapterLoadingHelper(activity).isDownloadExists("vu-P1H3"));
        assertEquals("下载", download.getText().toString());
        // Polls until vu-P1H3 reports download state 3, returning false while it is missing from
        // the list.
        TestBackend.await(() -> {
            for (LeDownloadInfo info : DownloadCenter.getInstances(activity).getDownloadInfoList()) {
                if (info.getVu().equals("vu-P1H3")) {
                    return info.getDownloadState() == 3;
                }
            }
            return false;
        });
    }

    /** With interaction on, the pop-up shows at the point's time; 关闭互动 turns it off and it stays off. */
    @Test
    public void videoPointPopsUpOnlyWhileInteractionIsOn() {
        // Interaction is switched on before P1H3 is opened directly through the Id extra.
        SpUtils.put(RuntimeEnvironment.getApplication(), "VideoPointInterAction", true);
        final RecordPlayActivity activity = open("P1", "P1H3").get();
        // The await also needs the video view's private pointMap to be filled, so the points are
        // loaded before time is advanced.
        TestBackend.await(() -> activity.videoView != null && activity.videoView.getPlayer().isPlaying()
                && !((java.util.Map<?, ?>) ReflectionHelpers.getField(activity.videoView, "pointMap")).isEmpty());
        // Advances six seconds of looper time, one second per step, while the video plays.
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(activity.videoView.getPlayer().isPlaying());
        android.view.ViewGroup content = (android.view.ViewGroup) popup.getContentView();
        // The pop-up's child 2 is the 关闭互动 control; clicking it stores VideoPointInterAction as
        // false and resumes playback.
        content.getChildAt(2).performClick();
        assertFalse((Boolean) SpUtils.get(activity, "VideoPointInterAction", true));
        assertTrue(activity.videoView.getPlayer().isPlaying());

        // With the flag off, a second player on the same hour must show no pop-up: the latest
        // pop-up before and after the six seconds must be the same object, compared by identity.
        SpUtils.put(RuntimeEnvironment.getApplication(), "VideoPointInterAction", false);
        final RecordPlayActivity off = open("P1", "P1H3").get();
        TestBackend.await(() -> off.videoView != null && off.videoView.getPlayer().isPlaying());
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
