/*
 * Tests the study tab of MainActivity. setUp reuses MainActivityTest's setup, starts the main
 * screen for exam-3, and takes page 0 of the main ViewPager by the tag FragmentPagerAdapter gives
 * it. It then waits until both the lesson list and the title have loaded. The helpers reach that
 * page's child fragments: the ZhangjieNewFragment pages, chosen by their "status" argument, and
 * the tab pages, chosen by class. They also tap lesson rows by class-hour id. The tests cover
 * switching subject and exam, the continue-last-study bar, the banner and upgrade offer, the
 * chapter lists, and a praise unlock. restore empties classHourUnlocks so later tests find ch-4
 * locked again.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.UpGradeClassActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZhangjieKeDownLoadActivity;
import cn.miteren.adapter.ClassHoursAdapter;
import cn.miteren.retrofit.testpaper.NewTestPaperActivity;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zhuntiku.MainActivityTest;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static cn.miteren.zhuntiku.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study home (tab 学习 of the main screen) and its chapter lists. */
@RunWith(RobolectricTestRunner.class)
public class StudyZhunFragmentTest {
    /**
     * The controller is kept so the tests can pause, resume and deliver new intents to the same
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * home is the root view of the study tab, the fragment at position 0 of main_viewpager.
     */
    private View home;

    @Before
    public void setUp() {
        // MainActivityTest's @Before is an instance method, so a throwaway instance runs it to set
        // up the backend and the session.
        new MainActivityTest().setUp();
        controller = MainActivityTest.start("exam-3");
        activity = controller.get();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position;
        // position 0 is the study tab.
        home = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0").getView();
        // The lesson list and the title come from separate answers, so both must be present before
        // a test starts.
        TestBackend.await(() -> list(1).getCount() > 0 && title().getText().length() > 0);
    }

    @After
    public void restore() {
        TestBackend.table("classHourUnlocks").clear();
    }

    private TextView title() {
        return home.findViewById(R.id.textview_title_bar);
    }

    /** The lesson (1) or handout (2) page. */
    private ZhangjieNewFragment page(int status) {
        // All child fragments are scanned and the last match wins; if none matches, null is
        // returned, and chapters would then fail.
        ZhangjieNewFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0").getChildFragmentManager().getFragments()) {
            if (f instanceof ZhangjieNewFragment && f.getArguments().getInt("status") == status) {
                page = (ZhangjieNewFragment) f;
            }
        }
        return page;
    }

    private View chapters(int status) {
        return page(status).getView();
    }

    /** The study home's tab page of the class. */
    private Fragment page(Class<?> type) {
        // Returns the first child fragment of the given class, or null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private ClassHoursAdapter list(int status) {
        return (ClassHoursAdapter) ((ListView) chapters(status).findViewById(R.id.study_pager_elv)).getAdapter();
    }

    /**
     * Clicks every row whose class-hour id matches, passing a null view; with no match nothing is
     * clicked. Idling the main looper afterwards runs the posted work before the caller reads the
     * started activity.
     */
    private void tap(String classHoursId) {
        ListView listView = chapters(1).findViewById(R.id.study_pager_elv);
        for (int i = 0; i < list(1).getCount(); i++) {
            if (classHoursId.equals(list(1).getItem(i).classHours.Id)) {
                listView.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSubjectsChaptersOrItsModuleGridAndPickingAnotherSubject() {
        // For exam-3 the study tab opens on this subject, with the chapter block visible.
        assertEquals("马克思主义基本原理", title().getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_study_showzhangjie).getVisibility());
        title().performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content holds one container whose children are the subject rows; the row
        // containing 大学语文 is clicked.
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().contains("大学语文")) {
                rows.getChildAt(i).performClick();
            }
        }
        // Picking a subject stores its subject id and its group id at once, before the reload
        // finishes.
        assertEquals("sub-102", AppUtils.getSubjectId());
        assertEquals("g-1", SpUtils.get(AppUtils.getContext(), "subjectGroupId", ""));
        // The root layout turns visible only when the reload is done; after it, this subject shows
        // a grid of 6 modules instead of chapters.
        TestBackend.await(() -> home.findViewById(R.id.fragment_study_rootviewll).getVisibility() == View.VISIBLE);
        assertEquals("大学语文", title().getText().toString());
        assertEquals(6, ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.fragment_studyzhun_newrcv)).getAdapter().getItemCount());
        // The back arrow opens SelectExamActivity; it is built from the intent MainActivity
        // started.
        home.findViewById(R.id.imageview_title_back).performClick();
        SelectExamActivity exams = Robolectric.buildActivity(SelectExamActivity.class, nextStarted(activity, SelectExamActivity.class)).setup().get();
        ListView list = exams.findViewById(R.id.select_exam_list);
        TestBackend.await(() -> list.getAdapter() != null);
        // Row 1 is exam-2, as the assertions below confirm.
        shadowOf(list).performItemClick(1);
        Intent main = nextStarted(exams, MainActivity.class);
        // The log is cleared here so that the count below covers only the config fetches made
        // after the exam switch.
        ShadowLog.clear();
        // The MainActivity intent from the exam list is delivered to the existing activity between
        // pause and resume.
        controller.pause().newIntent(main).resume();
        assertEquals("exam-2", AppUtils.getExamId());
        TestBackend.await(() -> "大学语文".equals(title().getText().toString()));
        TestBackend.await(() -> "sign-exam-2".equals(SpUtils.get(AppUtils.getContext(), "sign", "")));
        // Switching exams must fetch the app config exactly once.
        assertEquals(1, MainActivityTest.logs("获取app配置:"));

        // Icons 8 a page with a dot each: after a reload with fewer pages the dot of the page shown is the focused one.
        Map<String, Object> config = TestBackend.table("appConfigs").stream().filter(c -> "exam-2".equals(c.get("ExamId"))).findFirst().get();
        Object modules = config.get("Modules");
        ViewGroup dots = home.findViewById(R.id.study_fragment_dots);
        ViewPager icons = home.findViewById(R.id.study_fragment_gv);
        try {
            // At 8 icons a page, 20 modules make 3 pages (8 + 8 + 4), so 3 dots appear.
            config.put("Modules", Collections.nCopies(20, ((List<?>) modules).get(0)));
            SpUtils.put(AppUtils.getContext(), "username", "13800000002"); // another user: the config loads again
            controller.pause().resume();
            TestBackend.await(() -> dots.getChildCount() == 3);
            icons.setCurrentItem(2);
            // 12 modules make 2 pages (8 + 4). The selected page 2 no longer exists, so the pager
            // ends up on page 1.
            config.put("Modules", Collections.nCopies(12, ((List<?>) modules).get(0)));
            // Switching back to the seed user forces one more config load on resume.
            SpUtils.put(AppUtils.getContext(), "username", "13800000001");
            controller.pause().resume();
            TestBackend.await(() -> dots.getChildCount() == 2);
            assertEquals(1, icons.getCurrentItem());
            // Only the dot of the page shown carries a color filter.
            assertNotNull(((ImageView) dots.getChildAt(1)).getDrawable().getColorFilter());
            assertNull(((ImageView) dots.getChildAt(0)).getDrawable().getColorFilter());
        } finally {
            config.put("Modules", modules);
        }
    }

    @Test
    public void continueTheLastStudyOrDismissIt() {
        View bar = home.findViewById(R.id.main_continue_last_study);
        // The bar shows only after the last-study answer arrives; the (已购) suffix marks a bought
        // chapter.
        TestBackend.await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("第一章 导论（已购）", text(home, R.id.main_last_textview));
        home.findViewById(R.id.main_last_continue_click).performClick();
        // 继续 opens the chapter detail of the last-study chapter, ch-1.
        assertEquals("ch-1", nextStarted(activity, ZhangJieDetailActivity.class).getStringExtra("id"));
        home.findViewById(R.id.main_dismiss_last_button).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Dismissing hides the bar and adds an entry to the LAST_STUDY_DISMISSED string; contains
        // is used because the string can hold several entries.
        assertTrue(((String) SpUtils.get(AppUtils.getContext(), AppConfig.LAST_STUDY_DISMISSED, "")).contains("113800000001abcsub-101"));

        // 考点练习: the subject's test points; the one practised is the last study (status 3), and 继续 reopens it.
        ((ViewPager) home.findViewById(R.id.study_new_viewpager)).setCurrentItem(2);
        // The test-point tab's root view is the ListView itself.
        ListView points = (ListView) page(TestPointFrament.class).getView();
        TestBackend.await(() -> points.getCount() == 2);
        assertEquals("第二章 世界的物质性  第一节 物质", points.getItemAtPosition(1));
        // Row 1 is the only test point here; clicking it opens the practice paper, and nextStarted
        // consumes that start.
        points.performItemClick(null, 1, 1);
        nextStarted(activity, NewTestPaperActivity.class);
        // On resume the last study is asked for again and now names the test point just practised.
        controller.pause().resume();
        TestBackend.await(() -> bar.getVisibility() == View.VISIBLE && "第二章 世界的物质性  第一节 物质".equals(text(home, R.id.main_last_textview)));
        home.findViewById(R.id.main_last_continue_click).performClick();
        Intent reopen = nextStarted(activity, TestPointActivity.class);
        // 继续 for a test point reopens TestPointActivity with the point id in lastStudyId, and that
        // screen forwards straight to the paper.
        assertEquals("ks-21", reopen.getStringExtra("lastStudyId"));
        nextStarted(Robolectric.buildActivity(TestPointActivity.class, reopen).setup().get(), NewTestPaperActivity.class);
    }

    @Test
    public void bannerAndUpgradeOffer() {
        // The upgrade block and the ad come from separate answers, so the wait covers both.
        TestBackend.await(() -> home.findViewById(R.id.study_upgrade_ll_new).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.study_ad_rll_new).getVisibility() == View.VISIBLE);
        assertEquals("升级班进度", text(home, R.id.study_upgrad_title_new));
        // The upgrade progress bar reads 40 from the seed data.
        assertEquals(40, ((ProgressBar) home.findViewById(R.id.study_upgrade_progress_new)).getProgress());
        home.findViewById(R.id.study_upgrade_confirm_new).performClick();
        UpGradeClassActivity upgrade = Robolectric.buildActivity(UpGradeClassActivity.class, nextStarted(activity, UpGradeClassActivity.class)).setup().get();
        // The upgrade screen opens with an empty order number.
        assertEquals("", text(upgrade.getWindow().getDecorView(), R.id.screen_order_number));
        home.findViewById(R.id.study_ad_canel_new).performClick();
        // The ad's cancel button hides only the ad row.
        assertEquals(View.GONE, home.findViewById(R.id.study_ad_rll_new).getVisibility());
    }

    @Test
    public void chapterListProgressTermsClassHoursAndDownloads() {
        View lessons = chapters(1);
        // The lesson page shows 2 of 7 class hours done, with the label 总学时.
        assertEquals("2", text(lessons, R.id.pager_study_already));
        assertEquals("7", text(lessons, R.id.pager_study_total));
        assertEquals("总学时", text(lessons, R.id.study_fragment_totalname));
        tap("ch-2");
        Intent free = nextStarted(activity, ZhangJieDetailActivity.class);
        assertEquals("ch-2", free.getStringExtra("id"));
        // A free chapter opens with lockType 0.
        assertEquals(0, free.getIntExtra("lockType", -1));
        // ch-5 is locked. Both ways of opening it must end in the AppState dialog.
        tap("ch-5");
        Intent continued = new Intent(activity, ZhangJieDetailActivity.class).putExtra("id", "ch-5");
        // From the list, and opened with no lockType as 继续 on the study home opens it: a trial either way.
        for (Intent open : new Intent[]{nextStarted(activity, ZhangJieDetailActivity.class), continued}) {
            // Resetting the dialogs makes getLatestDialog report only dialogs of the screen just
            // built.
            ShadowDialog.reset();
            ZhangJieDetailActivity locked = Robolectric.buildActivity(ZhangJieDetailActivity.class, open).setup().get();
            TestBackend.await(() -> {
                // Each poll advances the looper by one second, so a dialog posted with a delay
                // still gets shown.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return ShadowDialog.getLatestDialog() instanceof AppState && ShadowDialog.getLatestDialog().isShowing();
            });
            locked.finish();
        }
        lessons.findViewById(R.id.zhangjieke_download).performClick();
        Intent download = nextStarted(activity, ZhangjieKeDownLoadActivity.class);
        // The download screen gets previousYear 0 (the current term) and all 5 class hours of the
        // list.
        assertEquals(0, download.getIntExtra("previousYear", -1));
        assertEquals(5, ((java.util.List<?>) download.getSerializableExtra("classHour")).size());

        // The previous-term switch reloads the lesson list with that term's single chapter.
        lessons.findViewById(R.id.fragment_study_precourse).performClick();
        TestBackend.await(() -> list(1).getCount() == 1);
        assertEquals("上期 第一章 导论", list(1).getItem(0).classHours.Title);
        // The handout page (status 2) labels its total 总章节 instead of 总学时.
        assertEquals("总章节", text(chapters(2), R.id.study_fragment_totalname));
    }

    @Test
    public void praiseAfterRatingUnlocksTheClassHour() {
        tap("ch-4");
        // Tapping the locked ch-4 records it as the class hour being shared.
        assertEquals("ch-4", AppState.shareId);
        // Moving shareTime back 11 s makes the return count as a long enough absence.
        // NewTestPaperActivityTest shows that 2 s is refused.
        AppState.shareTime -= 11_000;
        controller.pause().resume();
        TestBackend.await(() -> ShadowToast.showedToast("好评成功"));
        // The unlock row written by the praise request carries the class hour's id.
        assertEquals("ch-4", TestBackend.table("classHourUnlocks").get(0).get("ClassHoursId"));
        assertTrue(ShadowLog.getLogsForTag("zhuntiku").stream().anyMatch(i -> i.msg.contains("分享成功请求章节课")));
        // A chapter answer asked before the unlock can land after the reload's: the page asks again until ch-4 reads open.
        TestBackend.await(() -> {
            for (int i = 0; i < list(1).getCount(); i++) {
                if ("ch-4".equals(list(1).getItem(i).classHours.Id) && list(1).getItem(i).classHours.HasBuy) {
                    tap("ch-4");
                    return true;
                }
            }
            // If ch-4 is not yet bought, chapter data is asked for again and the wait polls once
            // more.
            page(1).requestData(AppConfig.WEB_CHAPTER_DATA);
            return false;
        });
        // Once unlocked, ch-4 opens with lockType 0, like a free chapter.
        assertEquals(0, nextStarted(activity, ZhangJieDetailActivity.class).getIntExtra("lockType", -1));
    }
}
