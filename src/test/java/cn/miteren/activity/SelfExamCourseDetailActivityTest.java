/*
 * Drives the course flow end to end against TestBackend: from the main screen's 课程 tab through the
 * course centre list into one package's detail page. The page's header, tabs and buttons are then
 * checked, along with the activities its clicks start. Each screen is built by Robolectric from
 * the Intent the previous screen started, so extras travel as the app would pass them. Two shorter
 * tests cover an exam with no packages, and a stale login token or visitor flag that raises a
 * login dialog.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.miteren.fragment.DetailBuyFrament;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zhuntiku.MainActivityTest;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static cn.miteren.zhuntiku.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 课程 tab → fast-track banner → 选课中心 → a package's course page, its header, tabs and clicks. */
@RunWith(RobolectricTestRunner.class)
public class SelfExamCourseDetailActivityTest {

    /**
     * Reads a TextView's text as a String; the cast assumes the id belongs to a TextView, so a
     * wrong id fails with ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCourseCentreOpensAPackagePage() {
        // Reuses MainActivityTest's setup to start the backend and sign in, then opens the main
        // screen for exam-3.
        new MainActivityTest().setUp();
        MainActivity main = MainActivityTest.open("exam-3");
        main.findViewById(R.id.main_course).performClick();
        // The tag is the one the support library's FragmentPagerAdapter gives the page at position
        // 1, so this reaches the course tab's view without holding the adapter.
        View course = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":1").getView();
        TestBackend.await(() -> course.findViewById(R.id.new_zikao_image_ad).getVisibility() == View.VISIBLE);
        course.findViewById(R.id.new_zikao_image_ad).performClick();
        // nextStarted returns the Intent that main started, so the centre is built with whatever
        // extras the banner click put.
        CurriculumNewActivity centre = Robolectric.buildActivity(CurriculumNewActivity.class, nextStarted(main, CurriculumNewActivity.class)).setup().get();
        ListView list = centre.findViewById(R.id.curriculum_lv);
        // The list fills asynchronously from the backend; the test waits for both packages of
        // exam-3 before reading rows.
        TestBackend.await(() -> list.getCount() == 2);
        assertEquals("马克思主义基本原理 精讲班\n199.0元  1人已购买", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);

        // Tapping row 0 starts the detail page, built from that started Intent so it receives the
        // product id the centre chose.
        SelfExamCourseDetailActivity page = Robolectric.buildActivity(SelfExamCourseDetailActivity.class,
                nextStarted(centre, SelfExamCourseDetailActivity.class)).setup().get();
        ListView ratings = ((cn.miteren.PullToRefresh.PullToRefreshListView2) page.findViewById(R.id.estimate_ptlv)).getRefreshableView();
        // Waits for both loads, the header title and the two ratings, so none of the assertions
        // below reads a half-filled page.
        TestBackend.await(() -> text(page, R.id.self_exam_title).length() > 0 && ratings.getCount() == 2);
        assertEquals("马克思主义基本原理 精讲班", text(page, R.id.self_course_title));
        String[] header = {text(page, R.id.self_exam_current_price), text(page, R.id.self_exam_pre_price), text(page, R.id.self_exam_discount),
                text(page, R.id.self_exam_pbuy), text(page, R.id.self_exam_studytotal), text(page, R.id.self_exam_progress_text),
                text(page, R.id.self_exam_continueorstart), text(page, R.id.self_exam_continue_tv)};
        // All eight header texts are asserted at once, so one failure shows every value. 5.0折
        // matches 199.0 / 398.0 = 0.5 of the earlier price.
        assertEquals("[199.0元, 398.0元, 5.0折, 1人已购买, 1人在学, 已学1/3课时, 继续学习, 继续：第1讲 导论]", java.util.Arrays.toString(header));
        // The bar holds the studied-hour count, 1 of 3, and not a percentage.
        assertEquals(1, ((ProgressBar) page.findViewById(R.id.self_exam_progress_pb)).getProgress());
        // The first pager fragment's root view is itself a TextView holding the package
        // description.
        assertEquals("全书精讲，配套习题", ((TextView) page.getSupportFragmentManager().getFragments().get(0).getView()).getText().toString());

        page.findViewById(R.id.self_exam_continueorstart).performClick();
        // 继续学习 resumes the next lesson, so the player gets product P1 and class hour P1H1.
        Intent player = nextStarted(page, RecordPlayActivity.class);
        assertEquals("P1", player.getStringExtra("ProductsId"));
        assertEquals("P1H1", player.getStringExtra("Id"));
        ShadowLooper.idleMainLooper();              // lets the bound clicks take taps again
        page.findViewById(R.id.self_course_cart).performClick();
        assertEquals("P1", nextStarted(page, DetailBuyFrament.class).getStringExtra("productID"));
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.self_exam_kefu_tv).performClick();
        // Compares against whatever CCUrl is stored, so the check does not depend on the URL's
        // value.
        assertEquals(SpUtils.get(AppUtils.getContext(), "CCUrl", ""), nextStarted(page, Activity_WebView.class).getStringExtra("url"));

        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.self_exam_read_eatimate).performClick();
        // 评价 moves the pager to the ratings tab at index 1 and hides the record_user_review view.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.self_exam_pager_viewpager)).getCurrentItem());
        assertEquals(View.GONE, page.findViewById(R.id.record_user_review).getVisibility());
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.self_course_backview).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anExamWithoutPackagesShowsTheEmptyText() {
        // Only the backend is started here; the centre reads the exam id from SpUtils when it is
        // created.
        TestBackend.start();
        SpUtils.put(AppUtils.getContext(), "examId", "exam-2");
        CurriculumNewActivity centre = Robolectric.buildActivity(CurriculumNewActivity.class).setup().get();
        TestBackend.await(() -> centre.findViewById(R.id.curriculum_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStaleSessionOrAVisitorIsAskedToLogIn() {
        new MainActivityTest().setUp();
        // An old token makes the page's first request come back as a stale session, which shows
        // the logout dialog.
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-old");
        SelfExamCourseDetailActivity page = Robolectric.buildActivity(SelfExamCourseDetailActivity.class,
                new Intent(AppUtils.getContext(), SelfExamCourseDetailActivity.class).putExtra("ProductsId", "P1")).setup().get();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's login_out_tv button opens Activity_Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv).performClick();
        nextStarted(page, Activity_Login.class);
        // With IsVisitor set, the cart click shows a LoginDialog instead of starting the buy
        // screen.
        SpUtils.put(AppUtils.getContext(), "IsVisitor", true);
        try {
            page.findViewById(R.id.self_course_cart).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Clears the flag whether or not the assertion passed.
            SpUtils.put(AppUtils.getContext(), "IsVisitor", false);
        }
    }
}
