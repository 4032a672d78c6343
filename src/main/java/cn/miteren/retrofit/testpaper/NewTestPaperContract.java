/*
 * Lists what NewTestPaperPresenter calls on the test-paper screen: page moves, answer display,
 * saving and submitting, results, the level-up and the count-down, on top of BaseView's loading
 * and toasts. Several of these calls come from network callbacks or bus events rather than taps,
 * so the view must accept them at any time while attached.
 */
package cn.miteren.retrofit.testpaper;

import java.util.List;

import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.Questions;
import cn.miteren.retrofit.base.BaseView;

/**
 * Contract of the test-paper screen: what NewTestPaperPresenter asks of its view.
 */
public interface NewTestPaperContract {

    interface PaperView extends BaseView {

        /** Shows the answer button as "取消查看" or "答案" for the page. */
        void refreshLookAnswer(int position);

        void showTitleMessage(String message);

        /**
         * The page the pager is showing.
         */
        int getCurrentItem();

        /**
         * Also called when a question page posts that its answer is done.
         */
        void nextPage();

        /** Sends the current page and the time used to the server. */
        void saveProgress();

        /** Submits the paper with the user's answers. */
        void submitTestPaper();

        void changeDayNightMode(boolean dayMode);

        /** Sends the user to review the app (the level-up reward). */
        void openAdNavigation();

        /**
         * The level-up state as the server reports it. testCount is passed on unchanged from the
         * answer.
         */
        void setUpGradesInfo(boolean isStartUpGrades, int upGradesType, int upGradesUserType, int testCount);

        void openAnswerSheet();

        /**
         * Called only after the server accepted the submission with ResultCode 0.
         */
        void showTestResult(GetResultInfo resultInfo);

        /**
         * Called after submitPractice has filled the presenter's practice result.
         */
        void showPracticeResult();

        /** Redraws the current page and its neighbours. */
        void refreshAnswers();

        /** Questions of the next page of an exercise were added to the answer map. */
        void addQuestions(List<Questions> questions);

        /** Lets the user mark the question's test point. */
        void openTestPoint(String QuestionId);

        void saveCurrentAnswer();

        /** Remaining exam time in milliseconds, once a second. */
        void onCountDown(int total);

        /** 2 = collected. */
        void setCollectStatus(int position, int collectStatus);

        /** 404 = leave the screen. */
        void onRequestResult(int resultCode);

        /** Starts the screen again (after a day/night switch). */
        void restartPage();
    }
}
