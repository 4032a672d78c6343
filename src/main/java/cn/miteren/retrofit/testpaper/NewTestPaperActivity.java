/*
 * Runs one paper or exercise session as a ViewPager of questions, backed by the static
 * userTestInfoMap (position to answer state) and answeredPositions, which outlive a single
 * instance. Launch extras are read in initIntentData, views and the presenter are wired in
 * initViews, then initNetData builds or reuses the map, sets up the countdown and upgrade settings
 * and shows the first page. Page changes drive answer saving, answer reveal in practice, paged
 * loading and automatic upgrade jumps, while the presenter calls back through the PaperView
 * methods to update timers, answers and results. Result screens and exits reset the static state
 * so the next session starts empty.
 */
package cn.miteren.retrofit.testpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.miteren.activity.ErrorCheckActivity;
import cn.miteren.activity.ExeciseResultActivity;
import cn.miteren.activity.NewAnswerSheetActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TestResultActivity;
import cn.miteren.adapter.TestPaperPagerAdapter;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.GsonTurnStringBean;
import cn.miteren.bean.NewTestPaPerMapBean;
import cn.miteren.bean.NewTestPaperUserBean;
import cn.miteren.bean.Questions;
import cn.miteren.constant.TestMode;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTestPaperActivity extends BaseActivity implements View.OnClickListener, NewTestPaperContract.PaperView {


    /**
     * Static, so the mode is shared with other screens and survives restartPage; it is set to null
     * whenever the session ends.
     */
    public static TestMode testMode;
    private GetPaperRuleQuestionsInfo paperRuleInfo;
    private GetLastDetail lastDetail;
    private int source;
    private boolean lookAll;
    private int lastIndex;
    private String title;
    private GetExeciseAllTest execiseAllTest;
    private String queryString;
    private String queryUrl;
    /**
     * Keyed by zero-based pager position; initNetData rebuilds it only when empty, which is how a
     * restart keeps the user's answers.
     */
    public static Map<Integer, NewTestPaperUserBean> userTestInfoMap = new HashMap<>();//⽤户答案信息保存
    public static Map<Integer, Integer> answeredPositions = new HashMap<>();// ⽤户答过题的题⽬
    private NewTestPaperPresenter presenter;
    private CustomDialog pauseDialog;
    /**
     * Mode saved by enterLookAnswerMode before it forces PRACTICE, so a redo from the answer sheet
     * can put it back.
     */
    private TestMode previousTestMode;
    @BindView(R.id.newtest_look_answer)
    RadioButton newtest_look_answer;
    @BindView(R.id.newtest_submit)
    RadioButton newtest_submit;
    @BindView(R.id.newtest_appeal_friend)
    RadioButton newtest_appeal_friend;
    @BindView(R.id.newtest_recovery_test)
    RadioButton newtest_recovery_test;
    @BindView(R.id.imageView_title_right)
    ImageView imageView_title_right;
    @BindView(R.id.newtest_viewpager)
    ViewPager newtest_viewpager;
    private TestPaperPagerAdapter pagerAdapter;
    @BindView(R.id.newtest_item_title)
    TextView newtest_item_title;
    @BindView(R.id.newtest_answersheet)
    RadioButton newtest_answersheet;
    @BindView(R.id.newtest_currentitem)
    TextView newtest_currentitem;
    @BindView(R.id.newtest_time_countdown)
    TextView newtest_time_countdown;
    @BindView(R.id.newtest_radiogroup)
    RadioGroup newtest_radiogroup;
    /**
     * Remaining seconds of the countdown, updated on each tick; used time is always
     * totalCountDownCount minus this value.
     */
    private int countDownCount;

    /**
     * Full allowance in seconds for this sitting, already reduced by seconds spent in an earlier
     * saved sitting.
     */
    private int totalCountDownCount;
    private int totalTestCount;//总的题目数
    private int currentPosition;
    private String paperId;
    private boolean isStartUpGrades;//是否开启智能升级
    private int upGradesType;//组卷类型
    private int upGradesUserType;//预组卷类型
    private int testCount;//智能升级测试次数
    /**
     * Stays -1 until the upgrade threshold is first met, then holds the page the user is pinned to
     * while the upgrade paper is requested.
     */
    private int lastAutoPosition=-1;//记录上一次自动升级的位置

    /**
     * Messages with what 20 carry a JSON reply as a String; a ResultCode of 0 re-runs the upgrade
     * check, and a parse failure is only printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    /**
                     * 分享结果
                     */
                    AppUtils.dismissDialog(loadingDialog);
                    String content = (String) msg.obj;
                    LogUtils.log("分享结果："+content);

                    try {
                        AppointmentInfo baseInfo = new Gson().fromJson(content,
                                AppointmentInfo.class);
                        if (baseInfo.ResultCode==0){
                            checkUpGrades();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private EdgeEffect rightEdgeEffect;

    /**
     * Only the first vararg title is used; lookAll and pos travel as extras, where pos is
     * one-based and read back as lastIndex.
     */
    public static void startForPaper(Activity act, GetPaperRuleQuestionsInfo
            paperRuleQuestionsInfo, GetLastDetail lastDetail, int source, String paperId, TestMode testMode, boolean state, int pos, String... title) {

        Intent intent = new Intent(AppUtils.getContext(), NewTestPaperActivity.class);

        Bundle bundle = new Bundle();
        // The question set and the saved sitting go in a Bundle; either may be null, and a null
        // lastDetail means no answers or time are merged in.
        bundle.putSerializable("questionsInfo", paperRuleQuestionsInfo);
        bundle.putSerializable("getLastDetail", lastDetail);
        intent.putExtras(bundle);
        intent.putExtra("source", source);
        intent.putExtra("type", testMode);
        intent.putExtra("lookAll", state);
        intent.putExtra("lastIndex", pos);

        if (title != null && title.length > 0)
            intent.putExtra("title", title[0]);
        act.startActivity(intent);

        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Exercise launches set no lookAll or lastIndex, so they open on the first question with
     * answers hidden.
     */
    public static void startForExercise(Activity act, GetExeciseAllTest execiseAllTest, String queryString, String queryUrl,
                         int source, TestMode testMode, String... title) {

        Intent intent = new Intent(AppUtils.getContext(), NewTestPaperActivity.class);

        intent.putExtra("execiseAllTest", execiseAllTest);
        intent.putExtra("queryString", queryString);
        intent.putExtra("source", source);
        intent.putExtra("queryUrl", queryUrl);
        intent.putExtra("type", testMode);
        if (title != null && title.length > 0)
            intent.putExtra("title", title[0]);
        act.startActivity(intent);

        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Night theme is applied for any stored value other than "day"; this runs before the
        // layout is inflated, so a mode change needs restartPage.
        String mode = (String) SpUtils.get(AppUtils.getContext(), "changemode", "day");
        if (!mode.equals("day")) {
            this.setTheme(R.style.MyThemeNight);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_test_paper;
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        paperRuleInfo = (GetPaperRuleQuestionsInfo) intent.getSerializableExtra("questionsInfo");
        lastDetail = (GetLastDetail) intent.getSerializableExtra("getLastDetail");
        source = intent.getIntExtra("source", 0);
        lookAll = intent.getBooleanExtra("lookAll", false);
        lastIndex = intent.getIntExtra("lastIndex", 0);
        testMode = (TestMode) intent.getSerializableExtra("type");
        title = intent.getStringExtra("title");
        execiseAllTest = (GetExeciseAllTest) intent.getSerializableExtra("execiseAllTest");
        queryString = intent.getStringExtra("queryString");
        queryUrl = intent.getStringExtra("queryUrl");
        // A NewTestPaPerMapBean passed under this key replaces the static map, which then makes
        // initNetData skip rebuilding.
        Serializable map = intent.getSerializableExtra("userTestInfoList");
        if (map != null) {
            NewTestPaPerMapBean userTestPaperMap = (NewTestPaPerMapBean) map;
            userTestInfoMap = userTestPaperMap.getUserTestInfoList();
        }
        // These three extras are written by restartPage, so a relaunch keeps the timer and
        // question count instead of starting from zero.
        countDownCount = intent.getIntExtra("countDownCount", 0);
        totalCountDownCount = intent.getIntExtra("totalCountDownCount", 0);
        totalTestCount = intent.getIntExtra("totalTestCount", 0);
    }

    @Override
    public void initViews() {

        // Views must be bound before any of the listeners below are attached, or the fields are
        // still null.
        ButterKnife.bind(this);


        // The presenter is attached before setContext and initSource so its callbacks into this
        // view are valid from the start.
        presenter = new NewTestPaperPresenter();
        presenter.attachView(this);
        pagerAdapter = new TestPaperPagerAdapter(getSupportFragmentManager());
        TitleBar titleBar = new TitleBar(this);

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(testMode == TestMode.EXAMINE ? "考试模式" : "练习模式");
        }
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.getRightImage().setImageResource(R.mipmap.collection);
        imageView_title_right.setOnClickListener(this);
        titleBar.getRightLeftImage().setImageResource(R.mipmap.changedayandnight);
        titleBar.getRightLeftImage().setOnClickListener(this);

        Drawable infoDrawable = AppUtils.getDrawable(R.mipmap.choice_only);

        //*********夜间模式的变化********
        infoDrawable = AppUtils.tintDrawable(infoDrawable, R.attr.colorPagerText);

        newtest_item_title.setCompoundDrawables(infoDrawable, null, null, null);

        newtest_viewpager.setAdapter(pagerAdapter);
        newtest_viewpager.addOnPageChangeListener(pageChangeListener);

        //获取paper iD
        if (lastDetail != null)
            if (lastDetail.Data != null && !TextUtils.isEmpty(lastDetail.Data.ID)) {
                paperId = lastDetail.Data.ID;
            }

        presenter.setContext(this);

        presenter.initSource(source, paperId);

        newtest_look_answer.setOnClickListener(this);
        newtest_submit.setOnClickListener(this);
        newtest_appeal_friend.setOnClickListener(this);
        newtest_recovery_test.setOnClickListener(this);
        newtest_answersheet.setOnClickListener(this);
        newtest_time_countdown.setOnClickListener(this);
    }

    @Override
    protected void initNetData() {
        // A non-empty map means a restart or a caller-supplied map, so answers are kept and only
        // counts are refreshed.
        if (userTestInfoMap == null || userTestInfoMap.size() <= 0) {
            //组装数据
            NewTestPaPerMapBean testPaPerMapBean = presenter.buildUserTestInfo(paperRuleInfo, execiseAllTest);
            //显示数据bean
            if (testPaPerMapBean != null)
                userTestInfoMap = testPaPerMapBean.getUserTestInfoList();

            if (paperRuleInfo != null) {
                // Minutes become seconds; for example 90 minutes gives 5400, and with 600 used
                // seconds in lastDetail both totals drop to 4800.
                totalCountDownCount = paperRuleInfo.Data.TestPaper.TestMinutes * 60;
                countDownCount = totalCountDownCount;
                if (lastDetail != null) {
                    // Earlier answers are merged into the freshly built bean, so the map is taken
                    // from the merge rather than the plain build.
                    userTestInfoMap = presenter.mergeLastDetail(testPaPerMapBean, lastDetail);//获取用户上次的值
                    totalCountDownCount -= lastDetail.Data.UsedSeconds;
                    countDownCount = totalCountDownCount;
                }
                totalTestCount = userTestInfoMap.size();
            } else {
                // With paging the total is the server's RowCount, so the counter can read, say,
                // 1/120 while only the first page of questions is loaded.
                if (execiseAllTest.PageInfo != null)
                    totalTestCount = execiseAllTest.PageInfo.RowCount;
                else
                    totalTestCount = execiseAllTest.Data == null ? 0 : execiseAllTest.Data.size();
            }
        } else {
            totalTestCount = userTestInfoMap.size();
            // A total that restartPage brought back (already less the used seconds) is kept.
            if (totalCountDownCount == 0 && paperRuleInfo != null && paperRuleInfo.Data != null && paperRuleInfo.Data.TestPaper != null)
                totalCountDownCount = paperRuleInfo.Data.TestPaper.TestMinutes * 60;
        }
        // The adapter's page count always follows the map size, not totalTestCount, so unloaded
        // pages cannot be swiped to.
        pagerAdapter.setCount(userTestInfoMap.size());
        pagerAdapter.notifyDataSetChanged();
        initCountDownView();
        initGradeInfo();//初始化智能升级
        // lastIndex is one-based and only values from 2 up select a page; the pager already sits
        // on page 0, and selecting it again would not fire onPageSelected, so page 0 is shown by
        // hand.
        if (lastIndex - 1 > 0 && (lastIndex - 1) < pagerAdapter.getCount())
            newtest_viewpager.setCurrentItem(lastIndex - 1);
        else
            showPage(0);
        // Look-answer mode is entered after the timer starts so that enterLookAnswerMode can stop
        // it and hide its view.
        if (lookAll) {  //判断是否是查看全部答案
            enterLookAnswerMode();
        }

    }
    /**初始化倒计时及底部按钮*/
    private void initCountDownView() {
        // Only an exam that is not in look-answer mode runs the timer; exam mode also hides the
        // answer, ask-friend and error-report buttons.
        if (testMode == TestMode.EXAMINE) {
            if (!lookAll) {
                presenter.startCountDown(countDownCount);//开启时间
                newtest_time_countdown.setVisibility(View.VISIBLE);
            }
            newtest_look_answer.setVisibility(View.GONE);
            newtest_appeal_friend.setVisibility(View.GONE);
            newtest_recovery_test.setVisibility(View.GONE);
        } else {
            //隐藏
            newtest_time_countdown.setVisibility(View.GONE);
        }
        // Submitting exists only for papers; exercise sessions end through submitPaper's practice
        // branch instead.
        if (paperRuleInfo == null) {//非试卷时去除提交按钮
            newtest_submit.setVisibility(View.GONE);
        }
    }
    /**智能升级*/
    private void initGradeInfo() {
        // Upgrade settings come from the paper when there is one, otherwise from the exercise set;
        // execiseAllTest must then be non-null.
        if (paperRuleInfo != null) {
            isStartUpGrades = paperRuleInfo.IsStartUpGrades;
            upGradesType = paperRuleInfo.UpGradesType;
            upGradesUserType = paperRuleInfo.UpGradesUserType;
            testCount = paperRuleInfo.TestCount;
        } else {
            isStartUpGrades = execiseAllTest.IsStartUpGrades;
            upGradesType = execiseAllTest.UpGradesType;
            upGradesUserType = execiseAllTest.UpGradesUserType;
            testCount = execiseAllTest.TestCount;
        }
    }

    /**
     * 自动跳转至做完升级题的界面
     * 判断条件:
     * 1.是否开启智能升级
     * 2.答完的题目>=开启智能升级的TestCount
     */
    public void autoJumpToLastPage() {
        LogUtils.log("是否开启:" + isStartUpGrades + ";剩余多少题:" + answeredPositions.size() + ";testCount:" + testCount);
        // Example: with testCount 10, answering the tenth question pins the user to the current
        // page and requests an upgrade paper.
        if (isStartUpGrades && answeredPositions.size() >= testCount) {
            // First trigger records the page; later shows of another page snap back to it and
            // request again, and the requests stop once the count falls below testCount, which
            // clears the pin.
            if (getCurrentItem()>=0&&lastAutoPosition==-1) {  //检查当前位置是否正确
                lastAutoPosition = getCurrentItem();
                newtest_viewpager.setCurrentItem(lastAutoPosition, false);
                presenter.requestUpGrades(upGradesType, upGradesUserType);//组卷
            } else {
                if (getCurrentItem()!=lastAutoPosition) {
                    newtest_viewpager.setCurrentItem(lastAutoPosition, false);
                    presenter.requestUpGrades(upGradesType, upGradesUserType);//组卷
                }
            }
        }else {
            lastAutoPosition=-1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "试卷做题界面");
        // shareTime above zero means a share was started; elapsed seconds are measured on return,
        // e.g. 15 seconds passes the 10-second minimum.
        if (AppState.shareTime > 0) {

            long newTime = (new Date().getTime() - AppState.shareTime) / 1000;

            if (newTime > 10) {
                // The reply is delivered to handler, whose what-20 branch re-checks upgrades on
                // success.
                AdNavigationUtils.requestResult(AppUtils.getUsername(), 7, 2, handler);
            } else {
                toastHelper.showToast("啊哦，时间太短，没收到您的好评哦~");
                AppState.shareId = "";
            }

            // Reset to -1 so the same share is handled only once across later resumes.
            AppState.shareTime = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "试卷做题界面");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkUpGrades();
    }

    /**
     * Runs after a restart or a successful share; it queries upgrades for the paper's subject, or
     * the first exercise question's subject, once enough questions are answered.
     */
    private void checkUpGrades() {
        if (paperRuleInfo != null && paperRuleInfo.IsStartUpGrades) {
            if (isStartUpGrades && answeredPositions.size() >= testCount)
                presenter.queryUpGrades(paperRuleInfo.Data.TestPaper.SubjectID);
        } else if (execiseAllTest != null && execiseAllTest.IsStartUpGrades) {
            if (isStartUpGrades && answeredPositions.size() >= testCount)
                presenter.queryUpGrades(execiseAllTest.Data.get(0).SubjectID);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each new page starts with the plain collect icon; setCollectStatus switches it when
            // the presenter reports the real status.
            imageView_title_right.setImageResource(R.mipmap.collection);
            showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is the ViewPager dragging state and 0 is idle; the page where a drag starts
            // is remembered in currentPosition.
            int finalPosition = -1;

            if (state == 1) {
                finalPosition = newtest_viewpager.getCurrentItem();
                currentPosition = finalPosition;
            }
            if (finalPosition != -1) {
                NewTestPaperUserBean userTestPaperInfo = userTestInfoMap.get(finalPosition);

                if (userTestPaperInfo != null && userTestPaperInfo.getQuestions() != null) {

                    Questions questions = userTestPaperInfo.getQuestions();
                    // Question types 2 and 3 are saved here when a swipe begins, but only if a
                    // choice exists and its answer has not been revealed yet.
                    if (questions.QuestionType == 2 || questions.QuestionType == 3)
                        if (!TextUtils.isEmpty(userTestPaperInfo.getUserChoice())) {
                            if (!userTestPaperInfo.isShowAnswer()) {
                                presenter.saveAnswer(questions.ExamID, questions.SubjectID,
                                        userTestInfoMap.get(finalPosition), source, paperId);

                            }
                        }
                }
            }
            // Outside exams, once the pager settles, an answered type 2 or 3 question with hidden
            // answer gets its answer revealed, its fragment refreshed and the pager pulled back to
            // it; the next swipe passes because the answer now shows.
            if (state == 0 && testMode != TestMode.EXAMINE) {

                if (currentPosition != -1) {
                    NewTestPaperUserBean userTestPaperInfo = userTestInfoMap.get(currentPosition);
                    if (userTestPaperInfo != null && userTestPaperInfo.getQuestions() != null) {

                        Questions questions = userTestPaperInfo.getQuestions();

                        if (questions.QuestionType == 2 || questions.QuestionType == 3)
                            if (!TextUtils.isEmpty(userTestPaperInfo.getUserChoice())) {
                                if (!userTestPaperInfo.isShowAnswer()) {
                                    userTestPaperInfo.setShowAnswer(true);
                                    //更新答案显示
                                    RxBus.getInstance().post("NewTestPaPerFragment" + currentPosition);
                                    newtest_viewpager.setCurrentItem(currentPosition);
                                }
                            }
                    }
                }
            }
            // Run on every scroll-state change so an overscroll past the last page is caught while
            // its edge glow is still active.
            checkEdgeEffect();
        }
    };

    private void showPage(int position) {
        NewTestPaperUserBean userTestPaperInfo = userTestInfoMap.get(position);
        if (userTestPaperInfo != null) {
            if (userTestPaperInfo.getQuestions() != null) {
                Questions questions = userTestPaperInfo.getQuestions();
                newtest_item_title.setText(presenter.getQuestionTypeName(questions.QuestionType));
                refreshLookAnswer(position);
                // Shows the one-based position against the total, e.g. position 4 with 50
                // questions renders a larger 5 followed by /50.
                newtest_currentitem.setText(Html.fromHtml("<font>" + "<big>" + (position + 1) + "</big>" + "/" + totalTestCount + "<font>"));
                presenter.setCurrentIndex(getCurrentItem());
                //判断是否为考点练习页面，若是则判断题目是否已标知识点和标记
                if (testMode == TestMode.TESTPOINTPRACTICE) {
                    // In test-point practice, a question without chapter, section or mark is
                    // checked by the presenter so it can be offered for marking.
                    if (TextUtils.isEmpty(questions.ChapterID) && TextUtils.isEmpty(questions.SectionID) && userTestPaperInfo.getIsMarkQuestion() == 0) {
                        presenter.checkQuestionMark(questions.ID, getCurrentItem());
                    }
                }

                autoJumpToLastPage();

                /**
                 * 滑到最后一题时分页加载更多题目
                 */
                if (presenter.getLoadState() != 1) {
                    if (!TextUtils.isEmpty(queryString) && !TextUtils.isEmpty(queryUrl)) {
                        if (position >= userTestInfoMap.size() - 1) {
                            if (execiseAllTest.PageInfo != null && execiseAllTest.PageInfo.RowCount > 0) {
                                if (userTestInfoMap.size() < execiseAllTest.PageInfo.RowCount)
                                    presenter.loadMoreQuestions(queryString, queryUrl, source);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refreshLookAnswer(int position) {
        // In exams the button is hidden, so it is left untouched; otherwise it reflects this
        // question's reveal flag or the global look-all state.
        if (testMode != TestMode.EXAMINE)
            if (userTestInfoMap.get(position).isShowAnswer() || lookAll) {//新增判断查看全部
                newtest_look_answer.setText("取消查看");
                newtest_look_answer.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.look_answer_already), R.attr.colorTheme), null, null);
            } else {
                newtest_look_answer.setText("答案");
                newtest_look_answer.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.look_answer), null, null);
            }
    }

    @Override
    public void showTitleMessage(String message) {

        presenter.showTitleMessage(message, findViewById(R.id.newtestpaper_title));
    }


    /**
     * Reads the pager's private right-edge EdgeEffect by reflection; an unfinished glow means the
     * user pulled past the last page, which submits with edge 2. A missing field throws and is
     * caught, so no submit happens.
     */
    private void checkEdgeEffect() {
        try {
            Field leftEdgeField =
                    newtest_viewpager.getClass().getDeclaredField("mLeftEdge");//左侧滑动
            Field rightEdgeField = newtest_viewpager.getClass().getDeclaredField("mRightEdge");//右侧滑动
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                rightEdgeEffect =
                        (EdgeEffect) rightEdgeField.get(newtest_viewpager);
                // 在最后一页继续向右滑动时提交
                if (rightEdgeEffect != null && !rightEdgeEffect.isFinished()) {
                    submitPaper(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 当前页
     *
     * @return
     */
    @Override
    public int getCurrentItem() {
        // Returns 0 before binding so callers indexing the map still get a valid first position.
        return newtest_viewpager == null ? 0 : newtest_viewpager.getCurrentItem();
    }

    /**
     * 切换下一题
     */
    @Override
    public void nextPage() {
        if (newtest_viewpager != null) {
            newtest_viewpager.setCurrentItem(newtest_viewpager.getCurrentItem() + 1, true);
        }
    }


    @Override
    public void saveProgress() {
        // The saved index is one-based, matching lastIndex on the next launch, and the second
        // argument is seconds used so far.
        presenter.saveProgress(lastDetail, newtest_viewpager.getCurrentItem() + 1, totalCountDownCount - countDownCount);
    }


    /**
     * 提交试卷
     */
    @Override
    public void submitTestPaper() {
        // Needs a paper; used seconds are total minus remaining, the mode flag is 1 only for
        // PRACTICE, and the saved sitting ID is passed when present.
        presenter.submitTestPaper(GsonTurnStringBean.getTestPaperInfo(paperRuleInfo.Data.TestPaper,
                totalCountDownCount - countDownCount, presenter.getUserAnswers(),
                testMode == TestMode.PRACTICE ? 1 : 0, lastDetail == null ? null : (lastDetail.Data == null ? null : lastDetail.Data.ID)));
    }

    @Override
    public void changeDayNightMode(boolean dayMode) {
        // The stored mode only changes when it differs from the request; a change relaunches the
        // page so initTheme applies the new theme.
        String mode = (String) SpUtils.get(AppUtils.getContext(), "changemode", "day");
        if (mode.equals("day")) {
            if (!dayMode) {
                SpUtils.put(AppUtils.getContext(), "changemode", "night");
                restartPage();
            } else {
                showToast("已经是日间模式啦");
            }
        } else {
            if (dayMode) {
                SpUtils.put(AppUtils.getContext(), "changemode", "day");
                restartPage();
            } else {
                showToast("已经是夜间模式哟");
            }
        }

    }

    @Override
    public void openAdNavigation() {
        AdNavigationUtils.open(this);
    }

    @Override
    public void setUpGradesInfo(boolean isStartUpGrades, int upGradesType, int upGradesUserType, int testCount) {
        this.isStartUpGrades = isStartUpGrades;
        this.upGradesType = upGradesType;
        this.upGradesUserType = upGradesUserType;
        // The view's testCount accumulates, raising the threshold for the next jump, while the
        // source object stores only the count just received.
        this.testCount += testCount;
        if (paperRuleInfo != null) {
            paperRuleInfo.IsStartUpGrades = isStartUpGrades;
            paperRuleInfo.UpGradesType = upGradesType;
            paperRuleInfo.UpGradesUserType = upGradesUserType;
            paperRuleInfo.TestCount = testCount;
        } else {
            execiseAllTest.IsStartUpGrades = isStartUpGrades;
            execiseAllTest.UpGradesType = upGradesType;
            execiseAllTest.UpGradesUserType = upGradesUserType;
            execiseAllTest.TestCount = testCount;
        }

    }

    @Override
    public void openAnswerSheet() {
        // The last argument is -1 for papers and the number of loaded questions for exercises.
        NewAnswerSheetActivity.start(this,
                getCurrentItem(), paperRuleInfo, execiseAllTest == null ? -1 : userTestInfoMap.size(), testMode);
    }

    @Override
    public void showTestResult(GetResultInfo resultInfo) {
        Intent intent = new Intent(AppUtils.getContext(), TestResultActivity.class);
        intent.putExtra("pageCount", totalTestCount);
        intent.putExtra("questionInfo", paperRuleInfo);
        intent.putExtra("getResultInfo", resultInfo);
        intent.putExtra("getLastDetail", lastDetail);
        intent.putExtra("source", source);
        startActivity(intent);
        // Static session state is reset before finishing so the next session does not inherit the
        // mode or answered count.
        testMode = null;
        answeredPositions.clear();
        this.finish();
    }

    @Override
    public void showPracticeResult() {
        Intent intent = new Intent(AppUtils.getContext(), ExeciseResultActivity.class);
        intent.putExtra("pageCount", totalTestCount);
        intent.putExtra("questionInfo", paperRuleInfo);
        intent.putExtra("result", presenter.getPracticeResult());
        intent.putExtra("getLastDetail", lastDetail);
        intent.putExtra("source", source);
        startActivity(intent);
        testMode = null;
        answeredPositions.clear();
        this.finish();
    }


    /**
     * 刷新适配器，主要为了刷新答案
     */
    @Override
    public void refreshAnswers() {
        // The current page and its existing neighbours are refreshed, since the pager keeps
        // adjacent fragments built; at position 0 only pages 0 and 1 are posted.
        RxBus.getInstance().post("NewTestPaPerFragment" + getCurrentItem(), 1);
        if (getCurrentItem() - 1 >= 0) {
            RxBus.getInstance().post("NewTestPaPerFragment" + (getCurrentItem() - 1), 1);
        }

        if (getCurrentItem() + 1 < userTestInfoMap.size()) {
            RxBus.getInstance().post("NewTestPaPerFragment" + (getCurrentItem() + 1), 1);
        }
    }

    @Override
    public void addQuestions(List<Questions> questions) {
        // New questions are appended to the exercise list, but the page count is taken from
        // userTestInfoMap.
        if (execiseAllTest != null) {
            execiseAllTest.Data.addAll(questions);
        }
        pagerAdapter.setCount(userTestInfoMap.size());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void openTestPoint(String QuestionId) {
        Intent intent = new Intent(AppUtils.getContext(), TestPointActivity.class);
        intent.putExtra("radioType", 0);
        intent.putExtra("QuestionId", QuestionId);
        // Request code 88 returns here; a result of 1 marks the current question.
        startActivityForResult(intent, 88);
    }

    @Override
    public void saveCurrentAnswer() {

        int position = getCurrentItem();

        NewTestPaperUserBean userTestPaperInfo = userTestInfoMap.get(position);

        if (userTestPaperInfo != null && userTestPaperInfo.getQuestions() != null) {

            Questions questions = userTestPaperInfo.getQuestions();

            // Only types outside 1 to 4 that have been graded (isRight not 0) are saved here;
            // types 2 and 3 are saved when a swipe begins.
            if (questions.QuestionType != 1 && questions.QuestionType != 2 && questions.QuestionType != 3 &&
                    questions.QuestionType != 4)
                if (userTestInfoMap.get(position).getIsRight() != 0) {

                    presenter.saveAnswer(questions.ExamID, questions.SubjectID, userTestInfoMap.get(position), source, paperId);

                }
        }
    }

    @Override
    public void onCountDown(int total) {
        // The presenter reports milliseconds; they are kept as whole seconds, e.g. 125000 becomes
        // 125.
        countDownCount = total / 1000;
        newtest_time_countdown.setText(AppUtils.formatTime(total));
        // Reaching zero submits the paper automatically with the time fully used.
        if (total <= 0) {

            LogUtils.log("时间到了拉！！！！！");
            showToast("时间到，正在提交试卷...");
            submitTestPaper();
        }
    }

    @Override
    public void setCollectStatus(int position, int collectStatus) {
        // A status of 2 shows the collected icon; the status is also stored on the question so it
        // persists across pages.
        if (collectStatus == 2) {
            imageView_title_right.setImageResource(R.mipmap.collection_already);
        } else {
            imageView_title_right.setImageResource(R.mipmap.collection);
        }
        userTestInfoMap.get(position).setUserCollectStatus(collectStatus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newtest_time_countdown:
                // Tapping the timer pauses it and swaps in the pause icon; the continue button in
                // the dialog restores both.
                newtest_time_countdown.setCompoundDrawables(null, null, AppUtils.getDrawable(R.drawable.pause_time), null);
                showPauseDialog();
                break;

            case R.id.newtest_answersheet://跳转到答题卡，并传递相关数据
                openAnswerSheet();
                break;
            case R.id.newtest_look_answer://查看答案
                NewTestPaperUserBean paperUserBean = userTestInfoMap.get(newtest_viewpager.getCurrentItem());
                if (paperUserBean != null) {
                    // The presenter flips the reveal state first, so the check below sees the new
                    // state and saves only when an answer was just shown.
                    presenter.toggleAnswer(newtest_viewpager.getCurrentItem(), lookAll);

                    if (paperUserBean.isShowAnswer() && !TextUtils.isEmpty(paperUserBean.getUserChoice())) {
                        presenter.saveAnswer(paperUserBean.getQuestions().ExamID, paperUserBean.getQuestions().SubjectID,
                                userTestInfoMap.get(newtest_viewpager.getCurrentItem()), source, paperId);
                    }

                }
                break;

            case R.id.newtest_submit:
                submitPaper(1);
                break;
            case R.id.newtest_appeal_friend://申诉问朋友
                NewTestPaperUserBean userTestPaperInfo = userTestInfoMap.get(newtest_viewpager.getCurrentItem());
                if (userTestPaperInfo != null)
                    presenter.askFriend(this, userTestInfoMap.get(newtest_viewpager.getCurrentItem()).getQuestions());
                break;
            case R.id.newtest_recovery_test://进入纠错页面
                userTestPaperInfo = userTestInfoMap.get(getCurrentItem());
                if (userTestPaperInfo != null) {
                    Intent intent = new Intent(NewTestPaperActivity.this, ErrorCheckActivity.class);
                    intent.putExtra("questions",
                            userTestInfoMap.get(getCurrentItem()).getQuestions());
                    startActivity(intent);
                }
                break;
            case R.id.imageView_title_right://收藏
                // Guards against toggling before the current page's entry exists in the map.
                if (userTestInfoMap.size() > getCurrentItem())
                    presenter.toggleCollect(getCurrentItem(), userTestInfoMap.get(getCurrentItem()));
                break;
            case R.id.countinue_test:
                // The timer restarts from the remaining seconds saved by the last tick, so paused
                // time is not counted.
                presenter.startCountDown(countDownCount);//开启时间
                if (pauseDialog != null && pauseDialog.isShowing())
                    pauseDialog.dismiss();
                newtest_time_countdown.setCompoundDrawables(null, null, AppUtils.getDrawable(R.drawable.play_time), null);
                break;
            case R.id.imageview_title_back:
                presenter.onBack(lookAll);
                break;
            case R.id.imageview_title_right_left:
                //日间模式
                presenter.showModePopup(findViewById(R.id.newtestpaper_title));
                break;

        }
    }


    /**
     * 暂停计时并显示暂停对话框
     */
    private void showPauseDialog() {
        // The timer stops first so the used time shown in the dialog does not move while it is
        // open.
        presenter.stopCountDown();
        View viewPause = AppUtils.inflate(R.layout.pause_dialog);
        TextView pause_dialog_content = (TextView) viewPause.findViewById(R.id.pause_dialog_content);
        // Used time is total minus remaining seconds, turned into milliseconds for formatTime,
        // e.g. 4800 minus 4200 gives 600 seconds.
        pause_dialog_content.setText("已用时" + AppUtils.formatTime((totalCountDownCount - countDownCount) * 1000)
                + ",休息一下");

        viewPause.findViewById(R.id.countinue_test).setOnClickListener(this);
        pauseDialog = new CustomDialog(this, R.style.customDialog, viewPause);
        // Not cancelable, so only the continue button can close the dialog and restart the timer.
        pauseDialog.setCancelable(false);
        pauseDialog.show();
    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast(msg + "");
    }

    @Override
    public void onRequestResult(int resultCode) {
        // 404 from the presenter ends the session.
        if (resultCode == 404) {//退出
            finishTest();
        }
    }


    public void finishTest() {
        testMode = null;
        // Answers are kept in look-answer mode; otherwise the static map and answered set are
        // cleared so a new session rebuilds them.
        if (!lookAll) {
            userTestInfoMap.clear();
            answeredPositions.clear();
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回
                presenter.onBack(lookAll);
                return true;
            default:
                break;

        }
        // Back is the presenter's alone; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK before request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Request code 100 returns from the answer sheet: jump to a page, redo, or submit.
            if (resultCode == NewAnswerSheetActivity.RESULT_POSITION) {//跳转到指定题目
                int position = data.getIntExtra("position", 0);
                newtest_viewpager.setCurrentItem(position, true);
            } else if (resultCode == NewAnswerSheetActivity.RESULT_REDO) {//重做
                // A redo from look-answer mode first leaves that mode and restores the saved mode
                // so timer and submit come back.
                if (lookAll) {
                    lookAll = false;
                    testMode = previousTestMode;
                }
                resetPractice();
            } else if (resultCode == NewAnswerSheetActivity.RESULT_SUBMIT) {//提交
                submitPaper(1);
            }
        }

        if (requestCode == 133) {
            finishTest();
        }
        // Request codes 200 and 300 share one handler: 1 shows all answers, 10 redoes, and any
        // other code ends the session.
        if (requestCode == 200)
            onAnswerSheetResult(resultCode, data);

        if (requestCode == 300)
            onAnswerSheetResult(resultCode, data);

        if (requestCode == 88 && resultCode == 1) {
            // Assumes the current page's entry exists, as it did when the test-point screen was
            // opened.
            userTestInfoMap.get(getCurrentItem()).setIsMarkQuestion(1);
            RxBus.getInstance().post("NewTestPaPerFragment" + getCurrentItem());
            showToast("标记成功");
        }
    }

    public void onAnswerSheetResult(int resultCode, Intent data) {
        if (resultCode == 1) {//查看全部答案
            lookAll = true;
            enterLookAnswerMode();
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                // A returned position is selected and its fragment refreshed so the revealed
                // answer shows at once.
                if (position != -1) {
                    newtest_viewpager.setCurrentItem(position);
                    RxBus.getInstance().post("NewTestPaPerFragment" + position);
                }

            }
            //刷新当前页
            refreshAnswers();
        } else if (resultCode == 10) {//重做
            resetPractice();
        } else {
            finishTest();
        }
    }

    /**
     * Forces PRACTICE so page logic treats the session as practice, hides submit, answer sheet and
     * timer, and reveals the answer on every loaded question.
     */
    private void enterLookAnswerMode() {
        newtest_submit.setVisibility(View.GONE);
        newtest_answersheet.setVisibility(View.GONE);
        previousTestMode = testMode;
        testMode = TestMode.PRACTICE;
        newtest_time_countdown.setVisibility(View.GONE);
        presenter.stopCountDown();
        for (int i = 0; i < userTestInfoMap.size(); i++) {
            userTestInfoMap.get(i).setShowAnswer(true);
        }
    }

    /**
     * Clears choice, grade, short-answer text and reveal flag on every loaded question before the
     * pages are redrawn.
     */
    private void resetPractice() {


        for (int i = 0; i < userTestInfoMap.size(); i++) {
            NewTestPaperUserBean testPaperUserBean = userTestInfoMap.get(i);
            testPaperUserBean.setShowAnswer(false);
            testPaperUserBean.setUserChoice("");
            testPaperUserBean.setUserChoiceID("");
            testPaperUserBean.setIsRight(0);
            testPaperUserBean.setShortAnswerString("");
        }

        // Selecting page 0 when already there does not rebuild it, so pages 0 and 1 are refreshed
        // directly.
        if (newtest_viewpager.getCurrentItem() == 0) {
            RxBus.getInstance().post("NewTestPaPerFragment" + getCurrentItem());
            RxBus.getInstance().post("NewTestPaPerFragment" + (getCurrentItem() + 1));
        }

        if (testMode == TestMode.EXAMINE || testMode == TestMode.PRACTICE) {
            newtest_submit.setVisibility(View.VISIBLE);
            // An exam restarts with its full allowance, stopping any running timer first so two
            // never run.
            if (testMode == TestMode.EXAMINE) {//考试继续倒计时
                countDownCount = totalCountDownCount;
                presenter.stopCountDown();
                presenter.startCountDown(countDownCount);//开启时间
                newtest_time_countdown.setVisibility(View.VISIBLE);
            }

        } else {
            newtest_submit.setVisibility(View.GONE);
        }
        newtest_viewpager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void restartPage() {
        Intent intent = getIntent();
        intent.putExtra("lastIndex", newtest_viewpager.getCurrentItem() + 1);
        intent.putExtra("lookAll", lookAll);
        intent.putExtra("countDownCount", countDownCount);
        intent.putExtra("totalCountDownCount", totalCountDownCount);
        intent.putExtra("totalTestCount", totalTestCount);
        finish();
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newtest_viewpager != null) {
            // The listener is removed before the presenter detaches so page events no longer reach
            // it.
            newtest_viewpager.removeOnPageChangeListener(pageChangeListener);
            newtest_viewpager.removeAllViews();
        }
        presenter.detachView();
    }

    /**
     * 提交试卷
     *
     * @param edge
     */
    public void submitPaper(int edge) {

        // Edge 1 comes from the submit button or answer sheet, edge 2 from the overscroll; in
        // look-answer mode only edge 1 shows a toast.
        if (testMode == TestMode.EXAMINE || testMode == TestMode.PRACTICE) {
            if (!lookAll) {
                presenter.checkSubmit(edge);
            } else {
                if (edge == 1) {
                    toastHelper.showToast("正在查看答案，不要重复提交哟~~");
                }
            }
        } else {
            // Other modes end as practice with the number of loaded exercise questions, or 0 when
            // there is no exercise set.
            presenter.submitPractice(execiseAllTest != null ? execiseAllTest.Data.size() : 0);
        }
    }

}
