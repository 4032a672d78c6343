/*
 * Robolectric tests of the JPush broadcast receiver. Each test sends intents shaped like push
 * broadcasts through the application while MainActivity is running. push() clears the queue of
 * started activities, sends the broadcast, idles the main looper, and then scans the queue for the
 * expected screen. The reminder dialog is built from the captured intent to read its texts, and
 * the shared preference LIVE_UNREAD is checked to see which pushes mark a live. ShadowMediaPlayer
 * hooks let the first test watch the ring sounds each push creates.
 */
package cn.miteren.broadcastReceiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ZhiBoDialog;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zhuntiku.MainActivityTest;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRecevierTest {

    private Application app;
    private ActivityController<MainActivity> main;

    /**
     * The stored username, token and subject, and a cleared LIVE_UNREAD, are in place before
     * MainActivityTest.start("exam-3") runs. Every push then arrives with the main screen in front
     * and no unread live.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        app = (Application) AppUtils.getContext();
        SpUtils.put(app, "username", "13800000001");
        SpUtils.put(app, "loginToken", "token-13800000001");
        SpUtils.put(app, "subjectId", "sub-101");
        SpUtils.put(app, "LIVE_UNREAD", false);
        main = MainActivityTest.start("exam-3");
    }

    /**
     * A JPush broadcast as the push service sends it, delivered to the manifest's receiver; returns
     * the screen of the class it started, or null.
     */
    private Intent push(String action, String alert, String extra, Class<?> screen) {
        // Starts left over from earlier pushes are cleared, so started() only sees activities that
        // this broadcast launched.
        shadowOf(app).clearNextStartedActivities();
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver, so its activity starts are queued before
        // started() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return started(screen);
    }

    private Intent started(Class<?> screen) {
        // The loop drains the queue and skips other screens. It returns the first start of the
        // wanted class, or null once the queue is empty. The NEW_TASK check is needed because
        // Android requires that flag for starts from a non-activity context, such as a receiver.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                return i;
            }
        }
        return null;
    }

    private String dialogTitle(Intent started) {
        // The dialog is built from the captured intent so its title can be read. It is then paused
        // and stopped so it no longer counts as a started activity when the next push arrives.
        ActivityController<ZhiBoDialog> dialog = Robolectric.buildActivity(ZhiBoDialog.class, started).setup();
        String title = ((TextView) dialog.get().findViewById(R.id.zhibo_dialog_title)).getText().toString();
        dialog.pause().stop();
        return title;
    }

    @Test
    public void aPushOnTheMainScreenOpensTheReminderAndALiveSetsTheDotEvenInTheBackground() {
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every media source reports a 1000 ms duration, so a ring sound can finish on looper
        // time. The create listener records each player's shadow in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "今晚八点直播",
                "{\"Type\":\"3\",\"TypeAction\":\"act-1\",\"ring\":1,\"ExamId\":\"exam-3\"}", ZhiBoDialog.class);
        assertEquals("直播提醒", dialogTitle(started));
        assertEquals(true, SpUtils.get(app, "LIVE_UNREAD", false));

        // The live sound plays to its end; the next reminder rings with its own sound.
        for (int i = 0; i < 50 && sounds.get(0).getState() == ShadowMediaPlayer.State.STARTED; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The flag is cleared here, so the check after the Type 1 push shows that only a live push
        // sets it.
        SpUtils.put(app, "LIVE_UNREAD", false);
        started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "系统维护通知", "{\"Type\":\"1\",\"ring\":2}", ZhiBoDialog.class);
        assertEquals("系统提醒", dialogTitle(started));
        // Each ring creates its own player: the live push made the first and the system reminder
        // the second.
        assertEquals(2, sounds.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(1).getState());
        assertEquals(false, SpUtils.get(app, "LIVE_UNREAD", false));

        // With main stopped the app is in the background. The live push then starts no dialog
        // (null), but it still sets LIVE_UNREAD.
        main.pause().stop();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "今晚八点直播", "{\"Type\":\"3\",\"ring\":1}", ZhiBoDialog.class));
        assertEquals(true, SpUtils.get(app, "LIVE_UNREAD", false));
        main.restart().resume();
        // After main comes back, the main_find view's private showSmallDot field, read by
        // reflection, is true because of the stored flag.
        assertEquals(true, ReflectionHelpers.getField(main.get().findViewById(R.id.main_find), "showSmallDot"));
    }

    @Test
    public void anOpenedNotificationGoesToItsLiveOrTheReminderGoesToTheMainScreen() {
        Intent live = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "今晚八点直播",
                "{\"Type\":\"3\",\"TypeAction\":\"act-1\"}", Activity_WebView.class);
        // An opened Type 3 notification starts the web view with a room URL whose activityId is
        // the push's TypeAction, here "act-1".
        assertTrue(live.getStringExtra("url").endsWith("Live/Room?activityId=act-1"));

        Intent started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新试卷上线",
                "{\"Type\":\"2\",\"ExamId\":\"exam-1\",\"ExamName\":\"自考英语\"}", ZhiBoDialog.class);
        ZhiBoDialog dialog = Robolectric.buildActivity(ZhiBoDialog.class, started).setup().get();
        // The dialog's content joins the alert and the ExamName in parentheses: "新试卷上线" plus
        // "(自考英语)".
        assertEquals("新试卷上线(自考英语)", ((TextView) dialog.findViewById(R.id.zhibo_dialog_content)).getText().toString());
        dialog.findViewById(R.id.zhibo_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The go button both starts MainActivity and finishes the dialog. The looper idle before
        // this line lets the start land in the queue.
        assertTrue(started(MainActivity.class) != null && dialog.isFinishing());
    }
}
