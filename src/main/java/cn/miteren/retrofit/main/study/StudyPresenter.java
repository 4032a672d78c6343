/*
 * Drives the study home. loadData records the current user and sets the find tab, then fires three
 * independent requests for the subjects, the banner ad and the upgrade offer. Their answers are
 * parsed with Gson on the main thread and passed to the attached view. The view must be attached
 * before loadData or refreshOnResume, since those call it directly, while the request callbacks
 * check for a detached view instead.
 */
package cn.miteren.retrofit.main.study;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.UpgradeProgressBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the study home: the exam's subjects, the banner ad and the upgrade offer.
 */
public class StudyPresenter {
    /**
     * Set by attachView and cleared by detachView; a callback that finishes after detaching sees
     * null and drops its answer.
     */
    private StudyContract.MainView view;
    /** The user the page was last loaded for. */
    private String loadedUser;

    /**
     * Shared error handler for all three requests. A failure only prints the stack trace, so the
     * view gets no call and keeps what it showed.
     */
    private final Action1<Throwable> logError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public void attachView(StudyContract.MainView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** Everything anew: subjects, ad, upgrade offer and the find tab. */
    public void loadData() {
        // Recorded before the requests so refreshOnResume has a user to compare against; while it
        // is still null, no reload is ever triggered.
        loadedUser = AppUtils.getUsername();
        view.toggleMainBar(AppUtils.isCourseShown());
        refreshSubject();
        refresh();
    }

    public void reload() {
        loadData();
    }

    /** The ad and the upgrade offer. */
    public void refresh() {
        ApiService.getStudyAd("studyBanner")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        StudyADBean bean = new Gson().fromJson(result.response().body(), StudyADBean.class);
                        if (view != null) {
                            // An ad shows only when State is 1 and Data has at least one entry.
                            // Only the first entry's image is used, so with two entries the first
                            // img is shown.
                            boolean hasAd = bean.State == 1 && bean.Data != null && !bean.Data.isEmpty();
                            view.showAd(hasAd, hasAd ? bean.Data.get(0).img : "", bean);
                        }
                    }
                }, logError);
        ApiService.getUpgradeProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        UpgradeProgressBean bean = new Gson().fromJson(result.response().body(), UpgradeProgressBean.class);
                        if (view != null) {
                            // The offer shows only when ResultCode is 0 and Data says IsShow;
                            // otherwise an empty title and progress 0 are passed so the view can
                            // hide it.
                            boolean show = bean.ResultCode == 0 && bean.Data != null && bean.Data.IsShow;
                            view.showUpgradeProgress(show, show ? bean.Data.Title : "", show ? bean.Data.Progress : 0);
                        }
                    }
                }, logError);
    }

    /** The exam's subjects; the page then shows the stored one. */
    public void refreshSubject() {
        ApiService.getSubjects(AppUtils.getExamId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        NewSubjectGetBean bean = new Gson().fromJson(result.response().body(), NewSubjectGetBean.class);
                        if (view == null) {
                            return;
                        }
                        // On success refreshSubjectId follows onSubjectLoaded, so the page picks
                        // its stored subject from the list just delivered. Any other code shows
                        // the server's Message, and a null Message shows as the text "null".
                        if (bean.ResultCode == 0) {
                            view.onSubjectLoaded(bean);
                            view.refreshSubjectId();
                        } else {
                            view.showToast("" + bean.Message);
                        }
                    }
                }, logError);
    }

    /** Another user since the last load: the page reloads. */
    public void refreshOnResume() {
        if (loadedUser != null && !loadedUser.equals(AppUtils.getUsername())) {
            view.onRefreshEvent(AppConfig.REFRESH_STUDY);
        }
    }

    /** Continues the last lesson or handout (both in the chapter player, whose first tab is the handout). */
    public void openLastStudy(Activity activity, boolean isStudy, String lastStudyId) {
        activity.startActivity(new Intent(activity, ZhangJieDetailActivity.class).putExtra("id", lastStudyId));
    }
}
