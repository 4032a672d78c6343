/*
 * Robolectric tests for MainActivity against the in-process TestBackend. Each test seeds a
 * logged-in session in SpUtils, opens the screen for an exam id and waits for the config request
 * to be logged. It then checks tabs, ads, dialogs, links, updates or visitor login. The static
 * helpers clear ShadowLog on each launch, so log counts cover only that launch. nextStarted
 * consumes the shadow's queue of started activities, so intents it skips are gone for later
 * checks. Tests that add rows to TestBackend tables remove them in finally, so later tests see the
 * original data.
 */
package cn.miteren.zhuntiku;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Map;

import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.MainGuanggaoActivity;
import cn.miteren.activity.MainModule1Activity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.fragment.CourseZiKaoFragment;
import cn.miteren.fragment.MessageFragment;
import cn.miteren.fragment.StudyFragment;
import cn.miteren.fragment.StudyZhunFragment;
import cn.miteren.fragment.ZiKaoMySelfFragment;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test: starts the backend and writes a logged-in user, token and subject
     * into SpUtils; tests that need a visitor or no session overwrite these keys before opening
     * the screen.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.put(AppUtils.getContext(), "username", "13800000001");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001");
        SpUtils.put(AppUtils.getContext(), "subjectId", "sub-101");
        SpUtils.put(AppUtils.getContext(), "subjectName", "马克思主义基本原理");
        SpUtils.put(AppUtils.getContext(), "subjectGroupId", "g-1");
    }

    /** Starts the main screen for the exam as SplashActivity does and waits until its config is in. */
    public static ActivityController<MainActivity> start(String examId) {
        // examId must be stored before the activity is built, because setup() runs onCreate
        // through onResume at once.
        SpUtils.put(AppUtils.getContext(), "examId", examId);
        // Clearing the log makes logged and logs match only lines written by this launch.
        ShadowLog.clear();
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppUtils.getContext(), MainActivity.class)).setup();
        final MainActivity activity = controller.get();
        // Also stops waiting if the screen finishes itself, which happens for an empty exam id, so
        // that case does not hang on a config line that never comes.
        TestBackend.await(() -> logged("获取app配置:") || activity.isFinishing());
        return controller;
    }

    public static MainActivity open(String examId) {
        return start(examId).get();
    }

    private static boolean logged(String text) {
        return logs(text) > 0;
    }

    /** How many of the app's log lines hold the text. */
    public static long logs(String text) {
        // Only lines under the "zhuntiku" tag count, and matching is by substring; the count shows
        // how many times a line was written.
        return ShadowLog.getLogsForTag("zhuntiku").stream().filter(item -> item.msg.contains(text)).count();
    }

    /** Waits for the next screen started of the class, skipping others. */
    public static Intent nextStarted(android.app.Activity activity, Class<?> screen) {
        // A one-element array lets the lambda hand the match back out.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            // Each poll pops intents until one has a component with the wanted class name; intents
            // that don't match, or have no component, are dropped, and if none match the wait
            // polls again.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void configBuildsTheFiveTabsAndSubscribesThePushTags() {
        MainActivity activity = open("exam-3");
        for (int id : new int[]{R.id.main_study, R.id.main_course, R.id.main_find, R.id.main_message, R.id.main_myself}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // so position 0 must hold StudyZhunFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0") instanceof StudyZhunFragment);
        // The config for exam-3 yields six modules, although only five tabs are shown.
        assertEquals(6, activity.getModules().size());
        TestBackend.await(() -> logged("submitJPushParams MainActivity set集合:[user_13800000001]"));
        // Exactly one config log line: building the tabs and push tags must not request the config
        // a second time.
        assertEquals(1, logs("获取app配置:"));
        // The sign from the config is cached under totalSign.
        assertEquals("sign-exam-3", SpUtils.get(AppUtils.getContext(), "totalSign", ""));

        // A config that is in before the screen's first layout (the pager has added no page yet) goes on to the guide.
        MainActivity early = Robolectric.buildActivity(MainActivity.class, new Intent(AppUtils.getContext(), MainActivity.class))
                .create().start().resume().get();
        // create/start/resume skips postCreate and visible, so no layout has run yet; waiting on
        // getModules shows that the config arrived in that state.
        TestBackend.await(() -> early.getModules() != null);
        assertEquals(View.VISIBLE, early.findViewById(R.id.main_guide).getVisibility());

        // Offline, the cached config builds the tabs.
        TestBackend.offline(() -> {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestBackend.await(() -> offline.getModules() != null);
            // The check_net toast shows the request failed, yet the tabs are still built from the
            // cache.
            assertEquals(AppUtils.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.main_radiogroup).getVisibility());
            assertEquals(6, offline.getModules().size());
            assertTrue(offline.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0") instanceof StudyZhunFragment);
        });
    }

    @Test
    public void withoutAnExamItClosesItselfAndShowChargeZeroOpensModule1() {
        // With an empty exam id, the screen finishes itself instead of loading the config.
        assertTrue(open("").isFinishing());
        MainActivity activity = open("exam-module1");
        // For exam-module1, the screen must start MainModule1Activity.
        nextStarted(activity, MainModule1Activity.class);
    }

    @Test
    public void tabsShowTheirPagesAndTheAdOpensOncePerExam() {
        MainActivity activity = open("exam-3");
        // Opening the exam shows the study ad first, and flagType names the tab the ad belongs to.
        Intent ad = nextStarted(activity, MainGuanggaoActivity.class);
        assertEquals("study", ad.getStringExtra("flagType"));
        // Running the ad screen records "ad-study-1exam-3" in mainFlag, and the study click at the
        // end uses that record to skip the ad.
        Robolectric.buildActivity(MainGuanggaoActivity.class, ad).setup();
        assertTrue(((String) SpUtils.get(AppUtils.getContext(), "mainFlag", "")).contains("ad-study-1exam-3"));
        // Waits until page 0 is attached, so that each tab's fragment can then be found by tag.
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0") != null);

        // Tabs and pages pair by index; study comes last, so the loop also switches back to it
        // from another page.
        int[] tabs = {R.id.main_course, R.id.main_find, R.id.main_message, R.id.main_myself, R.id.main_study};
        Class<?>[] pages = {CourseZiKaoFragment.class, StudyFragment.class, MessageFragment.class, ZiKaoMySelfFragment.class, StudyZhunFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            cn.miteren.view.NoScrollViewpager pager = activity.findViewById(R.id.main_viewpager_viewpager);
            // The current item is read after each click, so the tag lookup finds the page the
            // pager now shows.
            assertTrue(pages[i].getName(), activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":" + pager.getCurrentItem()).getClass() == pages[i]);
        }
        // The course tab's first visit opens its own ad.
        assertEquals("course", nextStarted(activity, MainGuanggaoActivity.class).getStringExtra("flagType"));
        ShadowLog.clear();
        // Drains every intent started so far, so that only intents from the clicks below remain.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // skips the screens opened so far
        }
        // Course, then study: returning to study must not start the study ad again, since it is
        // already recorded for this exam.
        activity.findViewById(R.id.main_course).performClick();
        activity.findViewById(R.id.main_study).performClick();
        // Waits for the log line written on the tab switch before checking the intents.
        TestBackend.await(() -> logged("首界面flag:"));
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            assertFalse("study".equals(shadowOf(activity).getNextStartedActivity().getStringExtra("flagType")));
        }
    }

    @Test
    public void theCourseTabListsFreeHoursAndOpensTheFastTrack() {
        MainActivity activity = open("exam-3");
        activity.findViewById(R.id.main_course).performClick();
        // Position 1 is the course page, by the switcher tag naming.
        View course = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":1").getView();
        android.support.v7.widget.RecyclerView list = course.findViewById(R.id.new_zikao_course_recycleview);
        // Once the backend replies, the course list must hold three items and the ad view must be
        // visible.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3
                && course.findViewById(R.id.new_zikao_ad_view).getVisibility() == View.VISIBLE);
        course.findViewById(R.id.new_zikao_image_ad).performClick();
        nextStarted(activity, cn.miteren.activity.CurriculumNewActivity.class);
    }

    @Test
    public void aVisitorIsAskedToLogInOnStudyAndCourse() {
        // IsVisitor true marks the stored user as a visitor.
        SpUtils.put(AppUtils.getContext(), "username", "visitor-0001");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-visitor-0001");
        SpUtils.put(AppUtils.getContext(), "IsVisitor", true);
        MainActivity activity = open("exam-3");
        activity.findViewById(R.id.main_message).performClick();
        activity.findViewById(R.id.main_course).performClick();
        boolean prompted = false;
        // Any LoginDialog still showing counts, and other dialogs are ignored.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            prompted |= dialog instanceof LoginDialog && dialog.isShowing();
        }
        assertTrue(prompted);
    }

    @Test
    public void countersAndTheUnpaidOrderReminderOnResume() {
        MainActivity activity = open("exam-3");
        // The tab view's number field is read by reflection, and it is set once the counter
        // request completes.
        TestBackend.await(() -> ReflectionHelpers.getField(activity.findViewById(R.id.main_myself), "number") != null);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        int unpaid = 0;
        // The expected count comes from the orders table: rows for this user whose OrderStatus
        // reads "0". String.valueOf lets numeric and string values match alike.
        for (Map<String, Object> order : TestBackend.table("orders")) {
            unpaid += "13800000001".equals(order.get("Username")) && "0".equals(String.valueOf(order.get("OrderStatus"))) ? 1 : 0;
        }
        assertEquals("您有" + unpaid + "个订单未支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The same count is cached as MySelfDindan and shown on the myself tab.
        assertEquals(unpaid, SpUtils.get(AppUtils.getContext(), "MySelfDindan", 0));
        assertEquals(String.valueOf(unpaid), ReflectionHelpers.getField(activity.findViewById(R.id.main_myself), "number"));
    }

    @Test
    public void aLinkOpensItsCourseAndLiveExtrasOpenTheLivePage() throws Exception {
        ActivityController<MainActivity> controller = start("exam-3");
        MainActivity activity = controller.get();
        String param = URLEncoder.encode("param={\"Id\":\"c-1\",\"ProductsId\":\"p-1\",\"Extra\":{}}", "utf-8");
        // newIntent delivers the link to the running screen, which must open RecordPlayActivity
        // with Id and ProductsId taken from the JSON.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zhuntiku://open?" + param)));
        Intent course = nextStarted(activity, RecordPlayActivity.class);
        assertEquals("c-1", course.getStringExtra("Id"));
        assertEquals("p-1", course.getStringExtra("ProductsId"));

        // An intent with liveID and productID opens the live room page; act-1 is not in the
        // intent, so the screen must fetch it from the backend.
        controller.newIntent(new Intent().putExtra("liveID", "live-1").putExtra("productID", "prod-1"));
        assertEquals(ApiConfig.BASE_URL + "Live/Room?activityId=act-1", nextStarted(activity, Activity_WebView.class).getStringExtra("url"));
    }

    @Test
    public void guidePermissionAndDoubleBack() {
        MainActivity activity = open("exam-3");
        View guide = activity.findViewById(R.id.main_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Clicking the guide hides it and stores mainGuide as false.
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(false, SpUtils.get(AppUtils.getContext(), "mainGuide", true));

        // A denied write-storage result for request code 1 must bring up the permission dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("读写权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The first back press leaves the screen open; the second one, right after it, finishes
        // it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfigErrorShowsRetryAndRetryReloads() {
        // exam-retry has no row in appConfigs, so the config load fails and the error layout
        // shows.
        MainActivity activity = open("exam-retry");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_error_ll).getVisibility());
        // Copies the first config row under exam-retry so that the retry succeeds; finally removes
        // it again.
        Map<String, Object> config = new java.util.HashMap<>(TestBackend.table("appConfigs").get(0));
        config.put("ExamId", "exam-retry");
        TestBackend.table("appConfigs").add(config);
        try {
            activity.findViewById(R.id.main_error_ll).performClick();
            TestBackend.await(() -> activity.findViewById(R.id.main_radiogroup).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.main_error_ll).getVisibility());
        } finally {
            TestBackend.table("appConfigs").remove(config);
        }
    }

    @Test
    public void anUpdateOfferDownloadsAndInstalls() {
        SpUtils.put(AppUtils.getContext(), "loginToken", "");
        // The download is checked with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, Object> update = new java.util.HashMap<>();
        update.put("Address", ApiConfig.BASE_URL + "App/Download");
        update.put("Description", "修复了一些问题");
        // The offer row exists for this test only and is removed in finally.
        update.put("UpdateStatus", 0L);
        TestBackend.table("appUpdates").add(update);
        try {
            MainActivity activity = open("exam-3");
            TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
            // Confirming downloads the package; the wait below ends once the screen finishes after
            // starting the install.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestBackend.await(() -> activity.isFinishing());
            Intent install = null;
            // Drains every started intent and keeps the last ACTION_VIEW one, which must be the
            // install.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install;
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package URI uses the app's content authority, the package name plus ".provider".
            assertEquals(AppUtils.getContext().getPackageName() + ".provider", install.getData().getAuthority());
            assertTrue(activity.isFinishing());
        } finally {
            TestBackend.table("appUpdates").remove(update);
        }
    }

    @Test
    public void aTouristLoginStoresTheVisitorSession() {
        // With no user and no token, the screen must log in as a tourist on its own.
        SpUtils.put(AppUtils.getContext(), "username", "");
        SpUtils.put(AppUtils.getContext(), "loginToken", "");
        MainActivity activity = open("exam-3");
        // The key becomes non-empty once the visitor session is stored.
        TestBackend.await(() -> !AppUtils.getKey().isEmpty());
        assertTrue(AppUtils.getUsername().startsWith("visitor-"));
        assertEquals("token-" + AppUtils.getUsername(), AppUtils.getKey());
        assertEquals(true, SpUtils.get(AppUtils.getContext(), "IsVisitor", false));
        // A second config log line shows the config was loaded again after the visitor login.
        TestBackend.await(() -> logs("获取app配置:") >= 2);
        // The presenter's isTimerRunning is read by reflection, and after the visitor login it
        // must be true.
        assertEquals(true, ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "presenter"), "isTimerRunning"));
    }
}
