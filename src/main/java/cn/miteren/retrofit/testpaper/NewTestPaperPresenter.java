/*
 * Drives the test-paper screen. Most steps read the static NewTestPaperActivity.userTestInfoMap,
 * keyed by page position from 0: buildUserTestInfo builds a map of that form, and
 * loadMoreQuestions appends to the static one. attachView, setContext and initSource must run
 * before requests, because the bus subscription saves answers with initSource's values and the
 * callbacks use context for strings and dialogs. Server calls go through TestPaperApi.answer, and
 * most callbacks treat a null body as a network failure. The count-down runs on a main-looper
 * Handler, and detachView stops it along with the bus subscription.
 */
package cn.miteren.retrofit.testpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.NewTestPaPerMapBean;
import cn.miteren.bean.NewTestPaperUserBean;
import cn.miteren.bean.NewTestRxBusBean;
import cn.miteren.bean.Questions;
import cn.miteren.bean.SaveInvolve;
import cn.miteren.fragment.NewTestPaperFragment;
import cn.miteren.retrofit.base.BaseView;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.ShareDialog;
import cn.miteren.zikaojuzhentiku.R;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter of the test-paper screen: builds the answer map from the paper or exercise, runs the
 * exam count-down, saves answers and progress, loads more exercise questions, submits, collects,
 * and handles the level-up (智能升级) of papers and exercises.
 */
public class NewTestPaperPresenter {
    /**
     * Cast from the BaseView passed to attachView, so that view must implement PaperView.
     */
    private NewTestPaperContract.PaperView view;
    /**
     * Used by every callback that shows the check-network string and by the dialogs and popups. It
     * is set by setContext.
     */
    private Activity context;
    /**
     * Set by initSource and sent with each single-choice answer saved from a bus event.
     */
    private int source;
    private String paperId;
    /**
     * The page shown, kept up to date by setCurrentIndex. checkQuestionMark compares against it,
     * so a late answer for a page the user has left opens nothing.
     */
    private int currentIndex;
    /** 1 while the next page of exercise questions is loading. */
    private int loadState;
    /**
     * The last exercise page loaded, starting at 1. The next request asks for pageIndex + 1, and
     * the count advances only when that answer arrives.
     */
    private int pageIndex = 1;
    /**
     * Bound to the main looper, so every tick after the first runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one count-down currently posted. startCountDown replaces it and stopCountDown removes
     * it.
     */
    private Runnable countDown;
    /**
     * Filled by submitPractice and null until then.
     */
    private ArrayList<SaveInvolve> practiceResult;
    private Observable<NewTestRxBusBean> paperEvents;
    private Subscription paperSubscription;
    /**
     * Shared by the level-up and submit dialogs, so while one is showing the other does not open.
     */
    private AlertDialog dialog;

    public void attachView(BaseView view) {
        this.view = (NewTestPaperContract.PaperView) view;
        // The question pages post here: status 1 when a single choice was made (saved at once),
        // status 3 when the page's answer is done and the next question comes.
        paperEvents = RxBus.getInstance().register(NewTestPaperFragment.TAG, NewTestRxBusBean.class);
        // The subscription is kept so detachView can end it. An event's position picks the
        // question from the static map.
        paperSubscription = paperEvents.subscribe(new Action1<NewTestRxBusBean>() {
            @Override
            public void call(NewTestRxBusBean event) {
                if (event.getStatus() == 1) {
                    NewTestPaperUserBean bean = NewTestPaperActivity.userTestInfoMap.get(event.getPosition());
                    saveAnswer(bean.getQuestions().ExamID, bean.getQuestions().SubjectID, bean, source, paperId);
                } else if (event.getStatus() == 3) {
                    NewTestPaperPresenter.this.view.nextPage();
                }
            }
        });
    }

    /**
     * The count-down stops first, then the bus registration and the subscription end. attachView
     * must have run, or paperSubscription is null.
     */
    public void detachView() {
        stopCountDown();
        RxBus.getInstance().unregister(NewTestPaperFragment.TAG, paperEvents);
        paperSubscription.unsubscribe();
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /** paperId: the record of this attempt (null for exercises). */
    public void initSource(int source, String paperId) {
        this.source = source;
        this.paperId = paperId;
    }

    /** One entry per question, keyed by page position from 0; null when neither is given. */
    public NewTestPaPerMapBean buildUserTestInfo(GetPaperRuleQuestionsInfo paperRuleInfo, GetExeciseAllTest execiseAllTest) {
        // A paper wins when both are given: a paper's questions sit under Data.Questions, an
        // exercise's directly under Data. A paper with null Data gives null even if an exercise
        // was also passed.
        List<Questions> questions = paperRuleInfo != null ? (paperRuleInfo.Data == null ? null : paperRuleInfo.Data.Questions)
                : (execiseAllTest == null ? null : execiseAllTest.Data);
        if (questions == null) {
            return null;
        }
        NewTestPaPerMapBean mapBean = new NewTestPaPerMapBean();
        addQuestions(mapBean.getUserTestInfoList(), questions);
        return mapBean;
    }

    /** Adds the questions after the map's last position; the right choice is "A" or "A,C". */
    private void addQuestions(Map<Integer, NewTestPaperUserBean> map, List<Questions> questions) {
        // Keys come from map.size(), so the map must hold keys 0 to size-1 with no gaps. On a map
        // of 20 entries, the first new question gets key 20.
        for (Questions question : questions) {
            StringBuilder rightChoice = new StringBuilder();
            for (Questions.Options option : question.Options) {
                if (option.IsRight == 1) {
                    // Right options are joined by commas in option order: IsRight 1 on A and C
                    // gives "A,C", and no right option gives an empty string.
                    rightChoice.append(rightChoice.length() == 0 ? "" : ",").append(option.Name);
                }
            }
            NewTestPaperUserBean bean = new NewTestPaperUserBean();
            bean.setQuestions(question);
            bean.setRightChoice(rightChoice.toString());
            map.put(map.size(), bean);
        }
    }

    /** Puts the answers of the last attempt back on their questions. */
    public Map<Integer, NewTestPaperUserBean> mergeLastDetail(NewTestPaPerMapBean mapBean, GetLastDetail lastDetail) {
        Map<Integer, NewTestPaperUserBean> map = mapBean.getUserTestInfoList();
        // Without saved answers the map comes back unchanged. lastDetail itself must not be null.
        if (lastDetail.Data == null || lastDetail.Data.Answers == null) {
            return map;
        }
        for (GetLastDetail.Answer answer : lastDetail.Data.Answers) {
            // Each saved answer is checked against every position by question ID, and one with an
            // empty UserChoice is skipped.
            for (int i = 0; i < map.size(); i++) {
                NewTestPaperUserBean bean = map.get(i);
                if (bean.getQuestions().ID.equals(answer.QuestionID) && !TextUtils.isEmpty(answer.UserChoice)) {
                    bean.setUserChoice(answer.UserChoice);
                    bean.setUserChoiceID(answer.UserChoiceID);
                    // The answer is right (1) only when the saved choice equals the right-choice
                    // string exactly, else wrong (2). So "C,A" against "A,C" counts as wrong.
                    bean.setIsRight(answer.UserChoice.equals(bean.getRightChoice()) ? 1 : 2);
                    // The position is recorded in the static answeredPositions, with the position
                    // as both key and value.
                    NewTestPaperActivity.answeredPositions.put(i, i);
                }
            }
        }
        return map;
    }

    /** Counts down from seconds, telling the view the remaining milliseconds once a second. */
    public void startCountDown(final int seconds) {
        // Any running count-down is removed first, so two never tick at once.
        stopCountDown();
        countDown = new Runnable() {
            // Each Runnable has its own remaining, starting from the seconds given to that call.
            int remaining = seconds;

            @Override
            public void run() {
                // The value is reported before the decrement: startCountDown(3) gives 3000 at
                // once, then 2000, 1000 and 0 a second apart, and stops after 0.
                view.onCountDown(remaining * 1000);
                if (remaining > 0) {
                    remaining--;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick runs on the caller's thread, and the later ones on the main looper.
        countDown.run();
    }

    public void stopCountDown() {
        // Pending ticks of the current count-down are dropped, and the view keeps the last value
        // it was given.
        handler.removeCallbacks(countDown);
    }

    /**
     * Enough questions answered for the level-up: the server composes the next questions when the
     * user has unlocked it, else the user is asked to review the app first.
     */
    public void requestUpGrades(int upGradesType, int upGradesUserType) {
        // The level-up type and user type go as strings, so 2 becomes "2".
        TestPaperApi.answer(TestPaperApi.post("Paper/RequestUpGrades", "upGradesType", "" + upGradesType,
                "upGradesUserType", "" + upGradesUserType), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null) {
                    view.showToast(context.getString(R.string.check_net));
                    return;
                }
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                // On ResultCode 0 the same body is read for the new level-up state. Any other code
                // opens a dialog with the server's Message and a button that sends the user to
                // review the app, unless a dialog is already showing.
                if (answer.get("ResultCode").getAsInt() == 0) {
                    setUpGradesInfo(body);
                } else if (dialog == null || !dialog.isShowing()) {
                    dialog = new AlertDialog.Builder(context).setTitle("智能升级")
                            .setMessage(answer.get("Message").getAsString())
                            .setPositiveButton("去好评", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    view.openAdNavigation();
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            }
        });
    }

    /** Asks the server whether the level-up is still on for the subject. */
    public void queryUpGrades(String subjectId) {
        TestPaperApi.answer(TestPaperApi.get("Paper/QueryUpGrades", "subjectId", subjectId), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null body is dropped without a message.
                if (body != null) {
                    setUpGradesInfo(body);
                }
            }
        });
    }

    private void setUpGradesInfo(String body) {
        // Both level-up answers are read as GetExeciseAllTest, and only its four level-up fields
        // are passed to the view.
        GetExeciseAllTest info = new Gson().fromJson(body, GetExeciseAllTest.class);
        view.setUpGradesInfo(info.IsStartUpGrades, info.UpGradesType, info.UpGradesUserType, info.TestCount);
    }

    /** Sends the user's answer to the question (paperId: the attempt's record, null for exercises). */
    public void saveAnswer(String examId, String subjectId, NewTestPaperUserBean bean, int source, String paperId) {
        // The answer is ignored. isRight goes as its number, so a right answer sends "1".
        TestPaperApi.answer(TestPaperApi.post("Paper/SaveAnswer", "recordId", paperId, "examId", examId,
                "subjectId", subjectId, "source", "" + source, "questionId", bean.getQuestions().ID,
                "userChoice", bean.getUserChoice(), "userChoiceId", bean.getUserChoiceID(),
                "isRight", "" + bean.getIsRight()), new Action1<String>() {
            @Override
            public void call(String body) {
            }
        });
    }

    public CharSequence getQuestionTypeName(int questionType) {
        // Types 1 to 4 name the choice and true-or-false kinds. Any other number, including 0,
        // reads as a short-answer question.
        switch (questionType) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "不定项选择题";
            case 4:
                return "判断题";
            default:
                return "简答题";
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** Opens the test-point choice when the server has no mark for the question. */
    public void checkQuestionMark(final String questionId, final int position) {
        TestPaperApi.answer(TestPaperApi.get("Question/CheckMark", "questionId", questionId), new Action1<String>() {
            @Override
            public void call(String body) {
                // All three conditions must hold: an answer came, the user is still on the page
                // the check was made for, and IsMark is 0.
                if (body != null && position == currentIndex
                        && new Gson().fromJson(body, JsonObject.class).getAsJsonObject("Data").get("IsMark").getAsInt() == 0) {
                    view.openTestPoint(questionId);
                }
            }
        });
    }

    public int getLoadState() {
        return loadState;
    }

    /** Loads the exercise's next page from the caller's address and adds it to the answer map. */
    public void loadMoreQuestions(String queryString, String queryUrl, int source) {
        // Stays 1 until an answer arrives, null or not, and getLoadState exposes it to the screen.
        loadState = 1;
        // The page number is added to the caller's query, so with pageIndex 1 the request asks for
        // page 2.
        TestPaperApi.answer(TestPaperApi.getUrl(queryUrl + "?" + queryString, "pageIndex", "" + (pageIndex + 1)), new Action1<String>() {
            @Override
            public void call(String body) {
                loadState = 0;
                if (body == null) {
                    view.showToast(context.getString(R.string.check_net));
                    return;
                }
                GetExeciseAllTest page = new Gson().fromJson(body, GetExeciseAllTest.class);
                // pageIndex advances only on an answer, so a failed load asks for the same page
                // again next time.
                pageIndex++;
                // New questions are numbered after the existing ones: after a map of 20, a page of
                // 10 goes to positions 20 to 29. The view is told of the same list.
                addQuestions(NewTestPaperActivity.userTestInfoMap, page.Data);
                view.addQuestions(page.Data);
            }
        });
    }

    /** Shows the message under the title bar. */
    public void showTitleMessage(String message, View anchor) {
        // Each call makes a new popup, and nothing in this class dismisses it.
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(24, 16, 24, 16);
        messageView.setBackgroundColor(0xFFFFFFFF);
        new PopupWindow(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(anchor);
    }

    /** Keeps the page (one-based) and the time used on the attempt's record. */
    public void saveProgress(GetLastDetail lastDetail, int lastIndex, int usedSeconds) {
        // Without the attempt's record there is nothing to save on. The answer to the save is
        // ignored.
        if (lastDetail == null || lastDetail.Data == null) {
            return;
        }
        TestPaperApi.answer(TestPaperApi.post("Paper/SaveProgress", "recordId", lastDetail.Data.ID,
                "lastIndex", "" + lastIndex, "usedSeconds", "" + usedSeconds), new Action1<String>() {
            @Override
            public void call(String body) {
            }
        });
    }

    /** Submits the paper (GsonTurnStringBean's JSON); the server scores it. */
    public void submitTestPaper(String testPaperInfo) {
        view.showLoading();
        TestPaperApi.answer(TestPaperApi.post("Paper/SubmitTestPaper", "testPaperInfo", testPaperInfo), new Action1<String>() {
            @Override
            public void call(String body) {
                // The loading dialog closes first, so it goes away on every outcome.
                view.hideLoading();
                if (body == null) {
                    view.showToast(context.getString(R.string.check_net));
                    return;
                }
                GetResultInfo resultInfo = new Gson().fromJson(body, GetResultInfo.class);
                // Only ResultCode 0 shows the score. Any other code shows the server's Message and
                // leaves the paper as it was.
                if (resultInfo.ResultCode == 0) {
                    view.showTestResult(resultInfo);
                } else {
                    view.showToast(resultInfo.Message);
                }
            }
        });
    }

    public Map<Integer, NewTestPaperUserBean> getUserAnswers() {
        // Returns the static map itself, so changes made through it reach every user of that map.
        return NewTestPaperActivity.userTestInfoMap;
    }

    /** The practice result per chapter and section (submitPractice). */
    public ArrayList<SaveInvolve> getPracticeResult() {
        return practiceResult;
    }

    /** Shows or hides the page's answer. */
    public void toggleAnswer(int position, boolean lookAll) {
        NewTestPaperUserBean bean = NewTestPaperActivity.userTestInfoMap.get(position);
        // The flag is stored on the entry in the static map. The view then relabels the page's
        // answer button and redraws the pages.
        bean.setShowAnswer(!bean.isShowAnswer());
        view.refreshLookAnswer(position);
        view.refreshAnswers();
    }

    /** Asks a friend about the question through the share choice. */
    public void askFriend(Activity activity, Questions questions) {
        // The question's content follows the fixed question prefix. The dialog is anchored at
        // R.id.newtestpaper_title, so the activity must contain that view.
        new ShareDialog(activity, "这道题怎么做？" + questions.QuestionContent)
                .show(activity.findViewById(R.id.newtestpaper_title), ApiConfig.SHARE_URL + "?questionId=" + questions.ID);
    }

    /** Collects the question, or takes it out of the collection; the server answers the new status. */
    public void toggleCollect(final int position, NewTestPaperUserBean bean) {
        TestPaperApi.answer(TestPaperApi.post("Question/Collect", "questionId", bean.getQuestions().ID), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null) {
                    view.showToast(context.getString(R.string.check_net));
                    return;
                }
                // CollectStatus 2 means collected, and any other value is shown as taken out of
                // the collection.
                int status = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("Data").get("CollectStatus").getAsInt();
                view.setCollectStatus(position, status);
                view.showToast(status == 2 ? "收藏成功" : "已取消收藏");
            }
        });
    }

    /** Leaving: a paper being answered keeps the current answer and its progress first. */
    public void onBack(boolean lookAll) {
        // While answering (lookAll false), the current answer is kept before the progress.
        // Reviewing skips both. Either way the view gets 404, which means leave the screen.
        if (!lookAll) {
            view.saveCurrentAnswer();
            view.saveProgress();
        }
        view.onRequestResult(404);
    }

    /** The day/night choice under the title bar. */
    public void showModePopup(View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // A focusable popup holding one row per mode, dropped below anchor.
        final PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        String[] modes = {"日间模式", "夜间模式"};
        for (int i = 0; i < modes.length; i++) {
            // The first row is day mode and the second night. The choice is passed on after the
            // popup closes.
            final boolean dayMode = i == 0;
            TextView item = new TextView(context);
            item.setText(modes[i]);
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    view.changeDayNightMode(dayMode);
                }
            });
            content.addView(item);
        }
        popup.showAsDropDown(anchor);
    }

    /** Asks before submitting (edge 1 the button, 2 a pull past the last page), naming the unanswered. */
    public void checkSubmit(int edge) {
        // A dialog already showing, whether this one or the level-up one, stops a second from
        // opening.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Counts every entry of the static map whose choice is empty, so 50 questions with 47
        // answered give a message about 3.
        int unanswered = 0;
        for (NewTestPaperUserBean bean : NewTestPaperActivity.userTestInfoMap.values()) {
            if (TextUtils.isEmpty(bean.getUserChoice())) {
                unanswered++;
            }
        }
        dialog = new AlertDialog.Builder(context).setTitle("交卷")
                .setMessage(unanswered > 0 ? "还有" + unanswered + "道题未作答，确定交卷吗？" : "确定交卷吗？")
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        view.submitTestPaper();
                    }
                })
                .setNegativeButton("继续答题", null).show();
    }

    /**
     * Ends a practice: of the loaded questions, those answered are counted per chapter and section
     * (共N道, 答对M道), then the result is shown.
     */
    public void submitPractice(int loadedCount) {
        // A new list on each call, so a second submit counts afresh.
        practiceResult = new ArrayList<>();
        // Only positions below loadedCount are counted. A missing entry or isRight 0 (unanswered)
        // is skipped.
        for (int i = 0; i < loadedCount; i++) {
            NewTestPaperUserBean bean = NewTestPaperActivity.userTestInfoMap.get(i);
            if (bean == null || bean.getIsRight() == 0) {
                continue;
            }
            // isRight 1 counts as right, and any other non-zero value as wrong.
            int right = bean.getIsRight() == 1 ? 1 : 0;
            SaveInvolve chapter = null;
            // Chapters are matched by name with TextUtils.equals, so two null names also match. A
            // new name adds a chapter with an empty section list.
            for (SaveInvolve involve : practiceResult) {
                if (TextUtils.equals(involve.chapterName, bean.getQuestions().ChapterName)) {
                    chapter = involve;
                }
            }
            if (chapter == null) {
                chapter = new SaveInvolve();
                chapter.chapterName = bean.getQuestions().ChapterName;
                chapter.child = new ArrayList<>();
                practiceResult.add(chapter);
            }
            // Two answered questions of one chapter, one of them right, give chapterCount 2 and
            // truechapterCount 1. The same counting runs for each section inside the chapter.
            chapter.chapterCount++;
            chapter.truechapterCount += right;
            SaveInvolve.Child section = null;
            for (SaveInvolve.Child child : chapter.child) {
                if (TextUtils.equals(child.sectionName, bean.getQuestions().SectionName)) {
                    section = child;
                }
            }
            if (section == null) {
                section = new SaveInvolve.Child();
                section.sectionName = bean.getQuestions().SectionName;
                chapter.child.add(section);
            }
            section.sectionCount++;
            section.trueSectionCount += right;
        }
        // The view reads the counts through getPracticeResult.
        view.showPracticeResult();
    }
}
