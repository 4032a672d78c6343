/*
 * Shows a chapter and class-hour list with a circular progress view, for either the latest course
 * (courseType 0) or a previous one (courseType set to the PreviousYear the server last reported).
 * Visibility, resume, the radio group, subject changes, the "StudyFragment_Refresh" bus event and
 * requestData all lead to loadChapters. loadChapters asks ChapterPresenter for data using the
 * current subjectId and courseType. The presenter answers through onChapterDataLoaded, which
 * refills the list shared with ClassHoursAdapter, updates the progress view and shows or hides the
 * previous-course button. The status argument picks study fields (1) or grasp fields (any other
 * value). initViews must run before any load, because it creates the presenter.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.miteren.adapter.ClassHoursAdapter;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.bean.ChapterLastStudyBean;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.retrofit.SessionHelper;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.study.chapter.ChapterPresenter;
import cn.miteren.retrofit.study.chapter.StudyChapterContract.StudyChapterView;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ChapterItem;
import cn.miteren.utils.ChapterItemConverter;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.view.NewProgressCircleView;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * 最新章节、上期章节
 */

public class ZhangjieNewFragment extends BaseFragment implements StudyChapterView {

    @BindView(R.id.fragment_study_newcourse)
    RadioButton fragment_study_newcourse;
    @BindView(R.id.fragment_study_precourse)
    RadioButton fragment_study_precourse;
    @BindView(R.id.fragment_study_rg)
    RadioGroup fragment_study_rg;
    @BindView(R.id.fragment_study_subjectname)
    TextView fragment_study_subjectname;
    @BindView(R.id.study_fragment_circle)
    NewProgressCircleView study_fragment_circle;
    @BindView(R.id.pager_study_total)
    TextView pager_study_total;
    @BindView(R.id.pager_study_already)
    TextView pager_study_already;
    @BindView(R.id.study_fragment_totalname)
    TextView study_fragment_totalname;
    @BindView(R.id.study_pager_elv)
    ListViewOnMeasure study_pager_elv;
    @BindView(R.id.zhangjieke_download)
    ImageView zhangjieke_download;

    private ChapterPresenter presenter;
    /**
     * Mirrors the last setUserVisibleHint value, so that onResume reloads and the last-study
     * broadcast happen only for the page on screen.
     */
    private boolean visibleToUser;
    private int previousYear = 0;//上期课程年份
    /**
     * Sent unchanged to requestChapterData and downloadChapters; previousYear stays 0 until a
     * response reports PreviousYear > 0, so choosing the previous course before that requests 0,
     * the same as the latest.
     */
    private int courseType = 0;//课程类型(0：最新课程，年份：上期课程)
    /**
     * Replaced by reference on each successful load; serialized to JSON for the adapter and handed
     * to downloadChapters.
     */
    public List<ClassHoursList> classHoursList = new ArrayList<>();
    private ClassHoursAdapter adapter;
    /**
     * Null until the first callback; onChapterDataLoaded also stores a null result, so a failed
     * load lets the next visibility change try again.
     */
    private StudyChapterBean chapterBean;
    private ChapterLoadingHelper chapterLoadingHelper;
    private ChapterLastStudyBean lastStudy;
    /**
     * From the arguments; 1 selects study fields, adapter mode 0 and a visible download button,
     * and any other value selects grasp fields and mode 1.
     */
    private int status;
    private String subjectId;
    /**
     * The same LinkedList instance is given to the adapter, so it is cleared and refilled in
     * place, never reassigned.
     */
    private LinkedList<ChapterItem> chapterItems = new LinkedList<>();
    /**
     * Kept so onDestroyView can unregister the exact observable that was registered.
     */
    private Observable<String> refreshEvents;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // setUserVisibleHint can arrive before the view and presenter exist; loading is skipped
        // until then.
        if (isVisibleToUser && getView() != null) {
            LogUtils.log("ZhangjieNewFragment setUserVisibleHint:" + isVisibleToUser);
            // Only the first load happens here, with notify false; later reloads come from
            // onResume and the other triggers.
            if (chapterBean == null) {
                loadChapters(false, false);
            }
            // Posted even while a load is pending, so it carries the last response's values or the
            // empty bean made in initViews.
            RxBus.getInstance().post("StudyFragment_Continue_LastStudy", lastStudy);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("ZhangjieNewFragment  onResume :" + visibleToUser);
        if (visibleToUser) {
            loadChapters(false, true);
            // Back from sharing or rating to unlock a class hour (AppState.shareTime): the reward
            // is claimed, and an accepted one reloads the chapters (requestData).
            SessionHelper.submitPraise(this, 1, 5);
        }
    }

    @Override
    public void requestData(int type) {
        // Any other type is ignored.
        if (type == AppConfig.WEB_CHAPTER_DATA) {
            loadChapters(false, true);
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    public static ZhangjieNewFragment newInstance(int status) {
        ZhangjieNewFragment fragment = new ZhangjieNewFragment();
        Bundle bundle = new Bundle();
        // The int is boxed into an Integer, so readArguments can read it back with getInt.
        bundle.putSerializable("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.fragment_zhangjie_new);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // A missing key yields 0, which selects grasp mode.
        status = arguments.getInt("status");
    }

    @Override
    protected void initViews(View contentView) {
        presenter = new ChapterPresenter();
        presenter.attachView(this);
        lastStudy = new ChapterLastStudyBean();
        // Defaults to "" when no subject is saved; onSubjectChanged later replaces it with
        // AppUtils.getSubjectId().
        subjectId = (String) SpUtils.get(AppUtils.getContext(), "subjectId", "");
        chapterLoadingHelper = new ChapterLoadingHelper(getActivity());

        // Mode mapping: status 1 gives 0 and anything else gives 1, the same value that
        // updateProgressView passes as type.
        adapter = new ClassHoursAdapter(getActivity(), study_pager_elv, chapterItems, handler, status == 1 ? 0 : 1);
        study_pager_elv.setAdapter(adapter);

        // Fires only when the checked button actually changes, so setChecked(true) on an already
        // checked button sends no request.
        fragment_study_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.fragment_study_newcourse://最新课程
                        LogUtils.log("requestChapterData WEB_CHAPTER_DATA 点击最新课程:");
                        courseType = 0;
                        loadChapters(false, true);
                        break;
                    case R.id.fragment_study_precourse://上期课程
                        courseType = previousYear;
                        LogUtils.log("requestChapterData WEB_CHAPTER_DATA 点击上期课程:");
                        loadChapters(false, true);
                        break;
                }
            }
        });

        zhangjieke_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.downloadChapters(getActivity(), classHoursList, courseType);
            }
        });
        zhangjieke_download.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.u_download),R.attr.colorTheme));
        zhangjieke_download.setVisibility(status != 1 ? View.GONE : View.VISIBLE);
        subscribeRefresh();
    }

    private void subscribeRefresh() {
        refreshEvents = RxBus.getInstance().register("StudyFragment_Refresh", String.class);
        // Events are delivered on the main thread, so setText and the reload that follows run on
        // the UI thread.
        refreshEvents.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The event string only sets the subject title; the reload still uses the
                        // stored subjectId.
                        setSubjectName(s);
                    }

                    public void setSubjectName(String data) {
                        fragment_study_subjectname.setText(data);
                        loadChapters(false, true);
                    }
                });
    }

    /** The refresh channel is left with the view it updates; initViews joins it again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister("StudyFragment_Refresh", refreshEvents);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void setFindVisible(boolean b) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFindVisible(b);
        }
    }

    @Override
    public void onSubjectChanged() {
        subjectId = AppUtils.getSubjectId();
        courseType = 0;
        // When "latest" is already checked, no check event will fire, so the load is started
        // directly. Otherwise setChecked fires the listener, which loads. Either way one request
        // is sent.
        if (fragment_study_newcourse.isChecked()) {
            courseType = 0;
            loadChapters(false, true);
        } else {
            fragment_study_newcourse.setChecked(true);
        }
    }

    @Override
    public void onChapterDataLoaded(StudyChapterBean result) {
        this.chapterBean = result;
        // Posted before the null check, so listeners also receive a null result.
        RxBus.getInstance().post("studyFragment_noChapter", result);
        if (result != null) {
            // For example, status 1 takes LastStudyClassHoursId and its title; any other status
            // takes the LastGrasp pair.
            lastStudy.lastStudyId = status == 1 ? result.Data.LastStudyClassHoursId : result.Data.LastGraspClassHoursId;
            lastStudy.status = status;
            lastStudy.lastTitle = status == 1 ? result.Data.LastStudyClassHoursTitle : result.Data.LastGraspClassHoursTitle;
            // When hidden, the post is left to setUserVisibleHint once the page is shown.
            if (visibleToUser)
                RxBus.getInstance().post("StudyFragment_Continue_LastStudy", lastStudy);
            LogUtils.log("章节课请求数据ResultCode：" + result.ResultCode);
            if (result.ResultCode == 0 && chapterBean.Data.ClassHoursList != null && chapterBean.Data.ClassHoursList.size() >= 0) {//ResultCode:0正常访问数据
                classHoursList = chapterBean.Data.ClassHoursList;
                chapterItems.clear();
                // The raw list goes through presenter.parseChapters and ChapterItemConverter, and
                // the result replaces the contents of the shared adapter list.
                chapterItems.addAll(ChapterItemConverter.convert(presenter.parseChapters(classHoursList)));
                updateProgressView();
                if (chapterBean.Data.PreviousYear > 0) {//上一期年份大于0
                    previousYear = chapterBean.Data.PreviousYear;
                    fragment_study_precourse.setVisibility(View.VISIBLE);
                } else {//不存在上期
                    // While a previous year is selected, the button stays visible even if this
                    // response reports no earlier period.
                    if (courseType <= 0) {//上期隐藏,课程切换为最新
                        courseType = 0;
                        fragment_study_precourse.setVisibility(View.GONE);
                    }
                }
            } else {//无法访问请求数据
                // courseType is left unchanged here, so the next reload asks for the same course
                // again.
                previousYear = 0;
                fragment_study_precourse.setVisibility(View.GONE);
                study_fragment_circle.setProgress(0);
                chapterItems.clear();
                // Passes type 0 whatever the status.
                adapter.setItems(chapterItems, 0, chapterLoadingHelper);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /*
     * 更进度条显示
     */
    private void updateProgressView() {
        // Status 1 shows StudyProgress with TotalHasHoursCount/TotalHoursCount under "总学时" and
        // adapter type 0. Any other status shows GraspProgress with both counts suffixed "个" under
        // "总章节" and type 1.
        if (status == 1)//更新圆形进度
            updateProgress(chapterBean.Data.StudyProgress, chapterBean.Data.TotalHasHoursCount, chapterBean.Data.TotalHoursCount, "总学时", 0);
        else
            updateProgress(chapterBean.Data.GraspProgress, chapterBean.Data.TotalHasGraspCount + "个", chapterBean.Data.TotalGraspCount + "个", "总章节", 1);
    }

    private void updateProgress(int progress, String doneCount, String totalCount, String name, int type) {
        study_fragment_circle.setProgress(progress);
        pager_study_already.setText(doneCount);
        pager_study_total.setText(totalCount);
        study_fragment_totalname.setText(name);
        // The adapter receives the list as Gson JSON, not as objects.
        adapter.setJsonData(new Gson().toJson(classHoursList), type, chapterLoadingHelper);
        adapter.notifyDataSetChanged();
        if (chapterBean != null && chapterBean.Data != null && !TextUtils.isEmpty(chapterBean.Data.LastGraspClassHoursId)) {
        }
    }

    @Override
    public View getStudyView() {
        // Unlike setFindVisible, this casts without an instanceof check, so the host must be
        // MainActivity.
        return ((MainActivity) getActivity()).getStudyFragmentView();
    }

    @Override
    public void resetToNewCourse() {
        courseType = 0;
        // If the previous-course button was checked, setChecked then fires the listener, which
        // sends a second request without clearing the cache.
        loadChapters(true, true);
        fragment_study_newcourse.setChecked(true);
    }

    /**
     * 接口请求：
     * 最新课程 courseType=0，上期课程 courseType=PreviousYear
     */
    public void loadChapters(boolean clearCache, boolean notify) {
        // clearCache is true only from resetToNewCourse; notify is false only for the first load
        // in setUserVisibleHint.
        presenter.requestChapterData(subjectId, courseType, clearCache, notify);
    }

    @Override
    public void showLoading() {
        // loadingDialog and toastHelper are inherited from BaseFragment.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast(msg);
    }

    /**
     * 消息处理
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 3 and 4 differ only in the boolean passed to handleClassHour.
                case 3:
                    presenter.handleClassHour(true, msg.obj, getActivity(), courseType, handler);
                    break;
                case 4:
                    presenter.handleClassHour(false, msg.obj, getActivity(), courseType, handler);
                    break;
                // what 20 is only logged.
                case 20://好评
                    LogUtils.log("好评返回结果；" + msg.obj);
                    break;
            }
        }

    };
}
