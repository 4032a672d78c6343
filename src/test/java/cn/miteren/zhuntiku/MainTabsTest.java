/*
 * Robolectric tests that drive the main screen's messages tab (pager page 3) and "my" tab (page 4)
 * against the in-process test backend. setUp reuses MainActivityTest's set-up, then opens the main
 * screen for exam-3. Each test clicks a tab's radio button and finds the page's fragment by the
 * tag a FragmentPagerAdapter gives it. It then clicks rows and checks the screens started, the
 * texts shown and the backend's tables. Backend answers arrive on other threads, so every wait
 * goes through TestBackend.await. The sign-in test puts back the rows it changes, in a finally
 * block, because the backend lives for the whole JVM.
 */
package cn.miteren.zhuntiku;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.miteren.FindPager.EveryDay_remind;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.CourseNewDetailActivity;
import cn.miteren.activity.MyWalletActivity;
import cn.miteren.activity.MyZanActivity;
import cn.miteren.activity.SettingActivity;
import cn.miteren.activity.TongZhi_Activity;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static cn.miteren.zhuntiku.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages and "my" tabs as the main screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // MainActivityTest's set-up runs first on a fresh instance, so open is called on the state
        // that set-up leaves.
        new MainActivityTest().setUp();
        activity = MainActivityTest.open("exam-3");
    }

    /**
     * Clicks the tab's radio button, then returns the view of the page's fragment. The fragment is
     * found by the tag "android:switcher:" + pager id + ":" + position. If that fragment does not
     * exist yet, findFragmentByTag gives null and getView throws a NullPointerException.
     */
    private View tab(int radio, int page) {
        activity.findViewById(radio).performClick();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":" + page).getView();
    }

    /**
     * The id must name a TextView inside page, else the cast throws.
     */
    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void messageRowsOpenTheirScreens() {
        // Page 3 is the messages tab; xitongrl holds one child per message row.
        ViewGroup rows = tab(R.id.main_message, 3).findViewById(R.id.xitongrl);
        // The rows are filled from a backend answer, so wait until all four are there before
        // clicking.
        TestBackend.await(() -> rows.getChildCount() == 4);
        assertEquals("系统消息", text(rows.getChildAt(0), R.id.xitong_title));
        // Row i must start screens[i]; the order is the rows' order on screen.
        Class<?>[] screens = {TongZhi_Activity.class, MyZanActivity.class, EveryDay_remind.class, Activity_WebView.class};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            // nextStarted hands back the intent this click started; its component's class must be
            // the expected screen.
            assertEquals(screens[i].getName(), nextStarted(activity, screens[i]).getComponent().getClassName());
        }

        // Opened on this tab (page 3) with the config in before the first layout: the page is the first one shown.
        ActivityController<MainActivity> onMessages = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppUtils.getContext(), MainActivity.class).putExtra("page", 3)).create().start().resume();
        // visible() below lays the screen out, so this wait puts getModules in place before that
        // first layout, as the comment above requires.
        TestBackend.await(() -> onMessages.get().getModules() != null);
        ViewGroup shown = onMessages.visible().get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":3")
                .getView().findViewById(R.id.xitongrl);
        // Passes only once the first row's xitong_context view is visible on the screen that
        // opened straight on page 3.
        TestBackend.await(() -> shown.getChildAt(0).findViewById(R.id.xitong_context).getVisibility() == View.VISIBLE);
    }

    /** As a user without a My-page row (StartApp's user): the sign-in adds points. */
    @Test
    public void myHeaderAndDailySignIn() {
        // Row 2 of the shared users table. Its Username picks this user's myPage row below, and
        // its SignInDate is reset in finally.
        Map<String, Object> user = TestBackend.table("users").get(2);
        // Switches the stored session to 13800000002 (setUp's screen used 13800000001's token), so
        // the screen opened next reads this user.
        SpUtils.put(AppUtils.getContext(), "username", "13800000002");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000002");
        // Reopened because the screen built in setUp was made with the earlier session.
        activity = MainActivityTest.open("exam-3");
        View my = tab(R.id.main_myself, 4);
        try {
            assertEquals("13800000002", text(my, R.id.zikao_new_username));
            // The sign-in state comes from the backend, so wait for the not-yet-signed-in label
            // before clicking.
            TestBackend.await(() -> "今日未签到".equals(text(my, R.id.zikao_user_today_sign)));
            my.findViewById(R.id.zikao_user_qd).performClick();
            TestBackend.await(() -> "今日已签到".equals(text(my, R.id.zikao_user_today_sign)));
            assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
            // Signing in creates this user's myPage row. assertEquals compares Objects here, so
            // Points must be stored as the Long 5, not an Integer.
            assertEquals(5L, TestBackend.table("myPage").stream().filter(row -> user.get("Username").equals(row.get("Username")))
                    .findFirst().get().get("Points"));
            // Runs what the first click posted before the second click; a click debounce lifted by
            // a posted runnable would otherwise drop the second click.
            ShadowLooper.idleMainLooper();
            my.findViewById(R.id.zikao_user_qd).performClick();
            // A second sign-in on the same day only shows the already-signed-in toast.
            assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        } finally {
            // Undone even when an assertion fails: the backend starts once per JVM, so later tests
            // would otherwise see this user as signed in with a myPage row.
            user.put("SignInDate", "");
            TestBackend.table("myPage").removeIf(row -> user.get("Username").equals(row.get("Username")));
        }
    }

    @Test
    public void myItemsOpenTheirScreensAndTheExamPage() {
        // Uses setUp's user 13800000001, whose token must end the course URL below.
        View my = tab(R.id.main_myself, 4);
        // Each click must start its own screen; nextStarted is given the class expected.
        my.findViewById(R.id.zikao_new_qb).performClick();
        nextStarted(activity, MyWalletActivity.class);
        my.findViewById(R.id.zikao_new_setting).performClick();
        nextStarted(activity, SettingActivity.class);
        my.findViewById(R.id.user_bks).performClick();
        // The exam page's course URL must end with the signed-in user's login token as its key
        // parameter.
        assertTrue(nextStarted(activity, CourseNewDetailActivity.class).getStringExtra("courseUrl").endsWith("&key=token-13800000001"));
        // With the stored username empty, the settings item must lead to the login screen instead
        // of SettingActivity.
        SpUtils.put(AppUtils.getContext(), "username", "");
        // Lets runnables posted by the earlier clicks run before the next one.
        ShadowLooper.idleMainLooper();
        my.findViewById(R.id.zikao_new_setting).performClick();
        nextStarted(activity, Activity_Login.class);
    }
}
