/*
 * Loads a paper or an exercise from the server and then opens NewTestPaperActivity for it.
 * openPaper chains two calls: the first fetches the paper's questions, and the second uses the
 * paper's ID to fetch the user's last record, so the screen can resume at its LastIndex.
 * openExercise makes a single call for page 1. Both go through TestPaperApi.answer, so callbacks
 * run on the main thread and a null body means a network or status failure. Both empty the shared
 * static answer collections just before starting the screen.
 */
package cn.miteren.retrofit.testpaper;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.constant.TestMode;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * Opens the test-paper screen from the screens that answer papers and exercises: loads the paper
 * with the user's last record, or the first page of an exercise, then starts NewTestPaperActivity.
 */
public class TestPaperLoader {
    /** Where an exercise's pages are asked for (queryUrl of startForExercise). */
    public static final String EXERCISE_URL = ApiConfig.BASE_URL + "Exercise/GetExeciseAllTest";

    /**
     * Loads the paper the name/value pairs pick and its last record, then opens it as an exam at
     * the page the user left.
     */
    public static void openPaper(final Activity activity, final String title, String... params) {
        // The pairs pass through TestPaperApi.params, so the session parameters go along with the
        // caller's selection.
        TestPaperApi.answer(TestPaperApi.get("Paper/GetPaperRuleQuestions", params), new Action1<String>() {
            @Override
            public void call(String body) {
                final GetPaperRuleQuestionsInfo paper = body == null ? null : new Gson().fromJson(body, GetPaperRuleQuestionsInfo.class);
                if (paper == null || paper.Data == null) {
                    // The toast tells the two failures apart: a null body means no usable answer,
                    // so the network text is shown, while a parsed answer without Data gets the
                    // empty-result text.
                    new ToastHelper(activity).showToast(body == null ? activity.getString(R.string.check_net) : "暂无试卷");
                    return;
                }
                // The second request is made only after the first has produced a paper, because it
                // needs the paper's ID; paper is final so this inner callback can use it.
                TestPaperApi.answer(TestPaperApi.get("Paper/GetLastDetail", "paperId", paper.Data.TestPaper.ID), new Action1<String>() {
                    @Override
                    public void call(String body) {
                        if (body == null) {
                            new ToastHelper(activity).showToast(activity.getString(R.string.check_net));
                            return;
                        }
                        GetLastDetail lastDetail = new Gson().fromJson(body, GetLastDetail.class);
                        // Answers are cleared only here, right before the screen starts, so a
                        // failed load leaves the previous paper's answers untouched.
                        clearAnswers();
                        // The record's ID and LastIndex go along so the paper opens in EXAMINE
                        // mode at the page the user reached.
                        NewTestPaperActivity.startForPaper(activity, paper, lastDetail, 1, lastDetail.Data.ID,
                                TestMode.EXAMINE, false, lastDetail.Data.LastIndex, title);
                    }
                });
            }
        });
    }

    /** Loads the first page of the exercise the name/value pairs pick and opens it as a test-point practice. */
    public static void openExercise(final Activity activity, final String title, String... params) {
        // Uri.Builder percent-encodes each pair, following the same pairing rule as
        // TestPaperApi.params: a trailing odd name is dropped and a null value becomes "". For
        // example, ("chapterId","7") gives "chapterId=7".
        Uri.Builder query = new Uri.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // The encoded query is kept so startForExercise receives the same selection together with
        // EXERCISE_URL.
        final String queryString = query.build().getEncodedQuery();
        // The selection travels inside the URL itself, while getUrl appends pageIndex=1 and the
        // session parameters as further query parameters.
        TestPaperApi.answer(TestPaperApi.getUrl(EXERCISE_URL + "?" + queryString, "pageIndex", "1"), new Action1<String>() {
            @Override
            public void call(String body) {
                GetExeciseAllTest exercise = body == null ? null : new Gson().fromJson(body, GetExeciseAllTest.class);
                // An empty Data list counts the same as a missing one: there is nothing to show,
                // so the screen is not opened.
                if (exercise == null || exercise.Data == null || exercise.Data.isEmpty()) {
                    new ToastHelper(activity).showToast(body == null ? activity.getString(R.string.check_net) : "暂无题目");
                    return;
                }
                clearAnswers();
                NewTestPaperActivity.startForExercise(activity, exercise, queryString, EXERCISE_URL, 2, TestMode.TESTPOINTPRACTICE, title);
            }
        });
    }

    /** The answers of an earlier paper (kept for its result) make way for the new one. */
    private static void clearAnswers() {
        // Both collections are static on NewTestPaperActivity and so outlive a single screen; they
        // must be emptied before a new paper or exercise fills them.
        NewTestPaperActivity.userTestInfoMap.clear();
        NewTestPaperActivity.answeredPositions.clear();
    }
}
