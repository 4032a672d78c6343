/*
 * Tests NewTestPaperActivity, the question paper screen, in exam and exercise mode against
 * TestBackend. The static helpers are shared with other tests: session signs in, launch builds a
 * screen and records its controller, next waits for a started activity, openPaper goes through
 * ZhentiActivity, and clickOption taps an option row of the shown page. The tests read
 * NewTestPaperActivity's static testMode and userTestInfoMap, which always hold the last paper
 * opened. closeScreens destroys every screen after each test so none keeps reacting to later ones.
 * The tests cover the countdown and pausing, timeout, paging, the answer sheet, tools, resuming
 * progress, and the level-up review.
 */
package cn.miteren.retrofit.testpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.miteren.activity.ErrorCheckActivity;
import cn.miteren.activity.ExeciseResultActivity;
import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.NewAnswerSheetActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TestResultActivity;
import cn.miteren.activity.White;
import cn.miteren.activity.ZhentiActivity;
import cn.miteren.adapter.OrderProductAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.constant.TestMode;
import cn.miteren.fragment.NewTestPaperFragment;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewTestPaperActivityTest {
    /**
     * USER is the seeded user; its token is "token-" + USER.
     */
    public static final String USER = "13800000001";

    /** The backend runs and the seed user is signed in to exam 1, subject 1. */
    @Before
    public void signIn() {
        session();
    }

    /**
     * This method is public and static so that other test classes can open the same session
     * without running this class.
     */
    public static void session() {
        TestBackend.start();
        SpUtils.put(AppUtils.getContext(), "username", USER);
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-" + USER);
        SpUtils.put(AppUtils.getContext(), "examId", "exam-1");
        SpUtils.put(AppUtils.getContext(), "subjectId", "subject-1");
    }

    /** Screens a test started; destroyed after it, so their pages and presenters stop listening. */
    static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs create, start and resume. The controller is recorded so closeScreens can tear
        // the screen down.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : started) {
            // Each screen goes through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        // The list is static and lasts across tests, so it is emptied once its screens are closed.
        started.clear();
    }

    /** The activity the screen starts next (after the backend answered). */
    public static Intent next(final Activity from) {
        // Waits until an activity has been started, since the start often follows a backend
        // answer; the get below then consumes that start.
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The question-bank answer target opens the paper of the tag (as ProductItemBinder starts it). */
    static NewTestPaperActivity openPaper(String tag) {
        Intent intent = new Intent(AppUtils.getContext(), ZhentiActivity.class).putExtra("typeid", 1)
                .putExtra("id", "exam-1").putExtra("TagID", tag).putExtra("type", "真题").putExtra("title", "真题");
        // ZhentiActivity loads the paper of the tag and starts NewTestPaperActivity; that started
        // intent opens the paper.
        return launch(NewTestPaperActivity.class, next(launch(ZhentiActivity.class, intent)));
    }

    /** Clicks an option row (1 = A) of the page shown. */
    static void clickOption(NewTestPaperActivity paper, int row) {
        // Idling first lets the pager attach the current page's fragment.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : paper.getSupportFragmentManager().getFragments()) {
            // The manager holds fragments for several positions; only the one whose position
            // argument equals the current item is used. If none matches, nothing is clicked.
            if (fragment.getArguments().getInt("position") == paper.getCurrentItem()) {
                RecyclerView options = fragment.getView().findViewById(R.id.paper_option_rcv);
                // An exact 1000 by 3000 measure and layout creates the option view holders, so
                // that findViewHolderForAdapterPosition can find the row.
                options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                options.layout(0, 0, 1000, 3000);
                options.findViewHolderForAdapterPosition(row).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    static void confirm() {
        // Presses the positive button of the newest alert, then idles so the action it posts runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void examCountsDownPausesAndSubmitsForTheServersScore() {
        NewTestPaperActivity paper = openPaper("tag-1");
        // Tag tag-1 opens in exam mode: 5 questions with a 30:00 countdown.
        assertEquals(TestMode.EXAMINE, NewTestPaperActivity.testMode);
        assertEquals("1/5", text(paper, R.id.newtest_currentitem));
        assertEquals("30:00", text(paper, R.id.newtest_time_countdown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String runs = text(paper, R.id.newtest_time_countdown);
        // Both texts are zero-padded mm:ss, so the string order matches the time order. After 5
        // idled seconds the text must be 29:56 or less, for example 29:55.
        assertTrue(runs.compareTo("29:56") <= 0);
        // Tapping the countdown pauses it; 5 more seconds leave the text unchanged.
        paper.findViewById(R.id.newtest_time_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(runs, text(paper, R.id.newtest_time_countdown));
        // 继续 in the pause dialog restarts the countdown, which moves below the paused value within
        // 2 s.
        ShadowDialog.getLatestDialog().findViewById(R.id.countinue_test).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(paper, R.id.newtest_time_countdown).compareTo(runs) < 0);

        clickOption(paper, 2);                      // q1 B, right: the exam moves on
        assertEquals(1, paper.getCurrentItem());
        clickOption(paper, 3);                      // q2 C, wrong ...
        ((ViewPager) paper.findViewById(R.id.newtest_viewpager)).setCurrentItem(1);
        clickOption(paper, 1);                      // ... changed to A, right
        assertEquals(2, paper.getCurrentItem());
        for (int row : new int[]{1, 3, 2, 4, 4}) {  // q3 multiple: A, C, B, D and D again
            clickOption(paper, row);
        }
        // D was tapped twice, which takes it back out, so the choice is stored sorted as A,B,C and
        // marked right.
        assertEquals("A,B,C", NewTestPaperActivity.userTestInfoMap.get(2).getUserChoice());
        assertEquals(1, NewTestPaperActivity.userTestInfoMap.get(2).getIsRight());

        paper.findViewById(R.id.newtest_submit).performClick();
        // Three of the five questions are answered, so submitting asks for confirmation about 2
        // unanswered.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("还有2道题未作答"));
        confirm();
        Intent result = next(paper);
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        TestResultActivity resultScreen = launch(TestResultActivity.class, result);
        // The score and the right count come from the server's grading of the submitted answers: 8
        // of 14 points, 3 of 5 right.
        assertEquals("得分：8 / 14", text(resultScreen, R.id.test_result_score));
        assertEquals("答对 3 道，共 5 道", text(resultScreen, R.id.test_result_right));
    }

    @Test
    public void examWhoseTimeRunsOutSubmitsItself() {
        NewTestPaperActivity paper = openPaper("tag-2");
        // 61 idled seconds let tag-2's countdown run out, and the paper submits itself and opens
        // the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(TestResultActivity.class.getName(), next(paper).getComponent().getClassName());
    }

    @Test
    public void exerciseShowsAnswersLoadsTheNextPageAndReportsPerChapter() throws Exception {
        Intent intent = new Intent(AppUtils.getContext(), GaoPinActivity.class).putExtra("SysClassId", "exam-1")
                .putExtra("title", "高频考点").putExtra("dindaType", 2);
        // GaoPinActivity with dindaType 2 starts the paper in exercise mode.
        NewTestPaperActivity paper = launch(NewTestPaperActivity.class, next(launch(GaoPinActivity.class, intent)));
        assertEquals("1/7", text(paper, R.id.newtest_currentitem));
        // The paper reports 7 questions, but only the first page of 5 is loaded at first.
        assertEquals(5, NewTestPaperActivity.userTestInfoMap.size());
        clickOption(paper, 1);                      // e1 A, right: answer shown, next question
        assertTrue(NewTestPaperActivity.userTestInfoMap.get(0).isShowAnswer());
        clickOption(paper, 1);                      // e2 A, wrong: the answer shows, the page stays
        assertEquals(1, paper.getCurrentItem());
        ((ViewPager) paper.findViewById(R.id.newtest_viewpager)).setCurrentItem(2);
        clickOption(paper, 1);                      // e3 (multiple) A, shown once the user swipes on
        assertFalse(NewTestPaperActivity.userTestInfoMap.get(2).isShowAnswer());
        // The page-change listener is private, so it is called by reflection. State 1 (dragging)
        // followed by 0 (idle) stands for a finished swipe, which reveals the multiple-choice
        // answer.
        java.lang.reflect.Field listener = NewTestPaperActivity.class.getDeclaredField("pageChangeListener");
        listener.setAccessible(true);
        ((ViewPager.OnPageChangeListener) listener.get(paper)).onPageScrollStateChanged(1);
        ((ViewPager.OnPageChangeListener) listener.get(paper)).onPageScrollStateChanged(0);
        assertTrue(NewTestPaperActivity.userTestInfoMap.get(2).isShowAnswer());

        ((ViewPager) paper.findViewById(R.id.newtest_viewpager)).setCurrentItem(4);
        TestBackend.await(() -> NewTestPaperActivity.userTestInfoMap.size() == 7);

        paper.findViewById(R.id.newtest_answersheet).performClick();
        // The answer sheet is started for a result. RESULT_SUBMIT is fed back without building the
        // sheet, and the paper submits.
        Intent sheet = shadowOf(paper).getNextStartedActivityForResult().intent;
        shadowOf(paper).receiveResult(sheet, NewAnswerSheetActivity.RESULT_SUBMIT, null);
        Intent result = next(paper);
        assertEquals(ExeciseResultActivity.class.getName(), result.getComponent().getClassName());
        ExeciseResultActivity report = launch(ExeciseResultActivity.class, result);
        ListView list = report.findViewById(R.id.execise_result_list);
        // Row 0 of the report is the chapter (3 questions, 1 right); row 1 is its section (2
        // questions, 1 right).
        View chapter = list.getAdapter().getView(0, null, list);
        assertEquals("第一章 物质世界", ((TextView) chapter.findViewById(R.id.involve_title)).getText().toString());
        assertEquals("共 3 道,答对 1 道", ((TextView) chapter.findViewById(R.id.involve_info)).getText().toString());
        View section = list.getAdapter().getView(1, null, list);
        assertEquals("第一节 物质", ((TextView) section.findViewById(R.id.involve_title)).getText().toString());
        assertEquals("共 2 道,答对 1 道", ((TextView) section.findViewById(R.id.involve_info)).getText().toString());
    }

    @Test
    public void answerSheetJumpsRedoesAndSubmits() {
        NewTestPaperActivity paper = openPaper("tag-1");
        // Question 2's choice is set directly, so that redo has an answer to clear.
        NewTestPaperActivity.userTestInfoMap.get(1).setUserChoice("A");
        paper.findViewById(R.id.newtest_answersheet).performClick();
        Intent sheetIntent = shadowOf(paper).getNextStartedActivityForResult().intent;
        NewAnswerSheetActivity sheet = launch(NewAnswerSheetActivity.class, sheetIntent);
        RecyclerView cells = sheet.findViewById(R.id.new_answersheet_rcv);
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        // Tapping cell 3 finishes the sheet with RESULT_POSITION and a result intent; the paper
        // then jumps to index 3.
        cells.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(NewAnswerSheetActivity.RESULT_POSITION, shadowOf(sheet).getResultCode());
        shadowOf(paper).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertEquals(3, paper.getCurrentItem());

        sheet = launch(NewAnswerSheetActivity.class, sheetIntent);
        // Redo clears every choice and sends the paper back to index 0.
        sheet.findViewById(R.id.reset_test).performClick();
        shadowOf(paper).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), null);
        assertEquals("", NewTestPaperActivity.userTestInfoMap.get(1).getUserChoice());
        assertEquals(0, paper.getCurrentItem());

        sheet = launch(NewAnswerSheetActivity.class, sheetIntent);
        sheet.findViewById(R.id.end_test).performClick();
        shadowOf(paper).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), null);
        // After the redo all 5 questions are unanswered, so ending asks for confirmation about 5.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("还有5道题未作答"));
    }

    @Test
    public void questionTools() {
        // An order's test-point product (type 15, TagType 1) → 去答题, as the order list shows it.
        MyOrderZikaoBean.Data.Products product = new MyOrderZikaoBean.Data.Products();
        // Status 1, product type 15 and TagType 1 make the order row offer 去答题 for the tag-tp-1
        // test point.
        product.OrderStatus = 1;
        product.ProductsType = 15;
        product.TagType = 1;
        product.SysClassId = "exam-1";
        product.TagID = "tag-tp-1";
        product.Title = "考点练习";
        Activity orders = launch(White.class, new Intent());
        // The adapter builds row 0 alone inside a plain ListView; its answer button starts
        // TestPointActivity, which forwards to the paper.
        new OrderProductAdapter(orders, Collections.singletonList(product), 1, 1).getView(0, null, new ListView(orders))
                .findViewById(R.id.product_answer).performClick();
        NewTestPaperActivity paper = launch(NewTestPaperActivity.class, next(launch(TestPointActivity.class, next(orders))));
        // The first question has no test point: the choice opens by itself and marks it.
        Intent markIntent = next(paper);
        // The paper opens the marking screen by itself for question t1.
        assertEquals("t1", markIntent.getStringExtra("QuestionId"));
        TestPointActivity mark = launch(TestPointActivity.class, markIntent);
        ListView points = mark.findViewById(R.id.test_point_list);
        TestBackend.await(() -> points.getAdapter() != null);
        // Picking point 0 finishes the marking screen; its result code is fed back to the paper,
        // which shows 标记成功.
        shadowOf(points).performItemClick(0);
        TestBackend.await(mark::isFinishing);
        shadowOf(paper).receiveResult(markIntent, shadowOf(mark).getResultCode(), null);
        assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
        // Exactly one mark row must exist after the marking.
        assertEquals(1, TestBackend.table("tp_marks").size());

        // The answer button toggles, and its label switches between 取消查看 and 答案.
        paper.findViewById(R.id.newtest_look_answer).performClick();
        assertEquals("取消查看", text(paper, R.id.newtest_look_answer));
        paper.findViewById(R.id.newtest_look_answer).performClick();
        assertEquals("答案", text(paper, R.id.newtest_look_answer));

        List<Map<String, Object>> collections = TestBackend.table("tp_collections");
        paper.findViewById(R.id.imageView_title_right).performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // removeIf returns true only if the collect request wrote t1's row; removing it also keeps
        // the table clean.
        assertTrue(collections.removeIf(row -> "t1".equals(row.get("QuestionID"))));

        paper.findViewById(R.id.newtest_recovery_test).performClick();
        // The error button opens ErrorCheckActivity.
        assertEquals(ErrorCheckActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());

        paper.findViewById(R.id.newtest_appeal_friend).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        paper.findViewById(R.id.imageview_title_right_left).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals("night", SpUtils.get(AppUtils.getContext(), "changemode", "day"));
        assertTrue(paper.isFinishing());
        assertEquals(1, shadowOf(paper).getNextStartedActivity().getIntExtra("lastIndex", 0));
        // Day mode is restored for the tests that follow.
        SpUtils.put(AppUtils.getContext(), "changemode", "day");
    }

    @Test
    public void leavingKeepsProgressAndReopeningResumes() {
        NewTestPaperActivity paper = openPaper("tag-3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // 30 s used before leaving
        clickOption(paper, 2);                      // q1 B, saved; the exam moves to question 2
        // Back finishes the paper and saves its progress to tp_records.
        paper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(paper.isFinishing());
        // The record for paper-3 must hold LastIndex 2, as a Long, and a non-empty answer list.
        TestBackend.await(() -> TestBackend.table("tp_records").stream().anyMatch(
                row -> "paper-3".equals(row.get("PaperID")) && Long.valueOf(2).equals(row.get("LastIndex"))
                        && !((List<?>) row.get("Answers")).isEmpty()));

        NewTestPaperActivity again = openPaper("tag-3");
        // Reopening the same tag resumes at index 1, with q1's choice B restored and marked right.
        assertEquals(1, again.getCurrentItem());
        assertEquals("B", NewTestPaperActivity.userTestInfoMap.get(0).getUserChoice());
        assertEquals(1, NewTestPaperActivity.userTestInfoMap.get(0).getIsRight());

        // The time used so far stays the same across a day/night switch of the resumed exam.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String used = usedTime(again);
        again.findViewById(R.id.imageview_title_right_left).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // Day mode is stored again before the relaunched paper is built, so the restart does not
        // change the mode.
        SpUtils.put(AppUtils.getContext(), "changemode", "day");
        // The relaunched paper must report the same used time as the paper before the switch.
        assertEquals(used, usedTime(launch(NewTestPaperActivity.class, shadowOf(again).getNextStartedActivity())));
    }

    /** The pause dialog's "已用时" line (the countdown goes on after). */
    private static String usedTime(NewTestPaperActivity paper) {
        // Tapping the countdown pauses it and shows the dialog; 继续 restarts it after the text is
        // read.
        paper.findViewById(R.id.newtest_time_countdown).performClick();
        String used = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pause_dialog_content)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.countinue_test).performClick();
        return used;
    }

    @Test
    public void levelUpAsksForAReviewAndTheRewardFollowsTheReturn() {
        NewTestPaperActivity paper = openPaper("tag-4");
        clickOption(paper, 2);                      // enough answers (TestCount 1) for the level-up
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With TestCount 1, a single answer reaches the level-up, which asks for a review first.
        assertEquals("好评后即可开启智能升级，继续答题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(shadowOf(paper).getNextStartedActivity().getData().toString().startsWith("market://"));

        // A return 2 s after the share counts as too short and only shows a toast.
        AppState.shareTime = System.currentTimeMillis() - 2_000;
        launch(NewTestPaperActivity.class, paper.getIntent());
        assertEquals("啊哦，时间太短，没收到您的好评哦~", ShadowToast.getTextOfLatestToast());

        // A return 11 s after the share with shareId set sends the praise; the row stored for USER
        // keeps a ShareId.
        AppState.shareTime = System.currentTimeMillis() - 11_000;
        AppState.shareId = "review";
        launch(NewTestPaperActivity.class, paper.getIntent());
        TestBackend.await(() -> TestBackend.table("tp_praises").stream().anyMatch(row -> USER.equals(row.get("Username"))));
        assertNotNull(TestBackend.table("tp_praises").get(0).get("ShareId"));
    }
}
