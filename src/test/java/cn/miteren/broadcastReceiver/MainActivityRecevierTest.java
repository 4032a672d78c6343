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

import cn.jpush.android.api.JPushInterface;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ZhiBoDialog;
import cn.miteren.zhuntiku.MainActivity;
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

    @Before
    public void setUp() {
        TestBackend.start();
        app = (Application) AppUtils.getContext();
        SpUtils.put(app, "username", "13800000001");
        SpUtils.put(app, "loginToken", "token-13800000001");
        SpUtils.put(app, "examId", "exam-1");
        SpUtils.put(app, "LIVE_UNREAD", false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
    }

    /** A JPush broadcast as the push service sends it, delivered to the manifest's receiver; returns what it started. */
    private Intent push(String action, String alert, String extra) {
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String dialogTitle(Intent started) {
        assertEquals(ZhiBoDialog.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<ZhiBoDialog> dialog = Robolectric.buildActivity(ZhiBoDialog.class, started).setup();
        String title = ((TextView) dialog.get().findViewById(R.id.zhibo_dialog_title)).getText().toString();
        dialog.pause().stop();
        return title;
    }

    @Test
    public void aPushOnTheMainScreenOpensTheReminderAndALiveSetsTheDotEvenInTheBackground() {
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "今晚八点直播",
                "{\"Type\":\"3\",\"TypeAction\":\"live-1\",\"ring\":1,\"ExamId\":\"exam-1\"}");
        assertEquals("直播提醒", dialogTitle(started));
        assertEquals(true, SpUtils.get(app, "LIVE_UNREAD", false));

        SpUtils.put(app, "LIVE_UNREAD", false);
        started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "系统维护通知", "{\"Type\":\"1\",\"ring\":2}");
        assertEquals("系统提醒", dialogTitle(started));
        assertEquals(false, SpUtils.get(app, "LIVE_UNREAD", false));

        main.pause().stop();
        shadowOf(app).clearNextStartedActivities();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "今晚八点直播", "{\"Type\":\"3\",\"ring\":1}"));
        assertEquals(true, SpUtils.get(app, "LIVE_UNREAD", false));
    }

    @Test
    public void anOpenedNotificationGoesToItsLiveOrTheReminderGoesToTheMainScreen() {
        Intent live = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "今晚八点直播", "{\"Type\":\"3\",\"TypeAction\":\"live-1\"}");
        assertEquals(Activity_WebView.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("url").contains("live-1"));
        assertTrue((live.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent started = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新试卷上线", "{\"Type\":\"2\",\"ExamId\":\"9\",\"ExamName\":\"自考英语\"}");
        ZhiBoDialog dialog = Robolectric.buildActivity(ZhiBoDialog.class, started).setup().get();
        assertEquals("新试卷上线(自考英语)", ((TextView) dialog.findViewById(R.id.zhibo_dialog_content)).getText().toString());
        dialog.findViewById(R.id.zhibo_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
