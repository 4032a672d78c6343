/*
 * Works for the chapter list of the study home. requestChapterData fetches the chapters through
 * ApiService, observes the answer on the main thread and reports it to the view, while
 * parseChapters and downloadChapters pass the rows on to the list and the download screen. A
 * tapped row goes through handleClassHour, which either opens the chapter player or leaves
 * AppState.shareTime and AppState.shareId set for the unlock step. These are shared static fields,
 * so they outlive this presenter.
 */
package cn.miteren.retrofit.study.chapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZhangjieKeDownLoadActivity;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads a subject's chapters (newest course, or a previous term's by its year) and acts on a
 * tapped class hour: plays it, or sends the user to share or rate the app to unlock it.
 */
public class ChapterPresenter {
    /**
     * Set by attachView. The callbacks call it directly, so a view must be attached before
     * requestChapterData.
     */
    private StudyChapterContract.StudyChapterView view;

    public void attachView(StudyChapterContract.StudyChapterView view) {
        this.view = view;
    }

    /**
     * courseType 0 is the newest course, else the previous term's year. A subject other than the
     * stored one makes the view start over; notify shows the loading dialog meanwhile.
     */
    public void requestChapterData(String subjectId, final int courseType, boolean clearCache, final boolean notify) {
        // subjectId must not be null. When it differs from the stored subject, nothing is
        // requested and the view starts over instead.
        if (!subjectId.equals(AppUtils.getSubjectId())) {
            view.onSubjectChanged();
            return;
        }
        if (notify) {
            view.showLoading();
        }
        // observeOn moves both callbacks to the main thread, where the view's UI calls must run.
        ApiService.getChapterData(subjectId, courseType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // hideLoading also runs when notify was false, in which case the dialog
                        // was never shown.
                        view.hideLoading();
                        // The body is parsed straight from the Retrofit Result, and its ResultCode
                        // decides the steps below.
                        StudyChapterBean bean = new Gson().fromJson(result.response().body(), StudyChapterBean.class);
                        view.setFindVisible(AppUtils.isCourseShown());
                        // A failing code is reported first, and the bean still reaches
                        // onChapterDataLoaded, so the list can show the failed answer.
                        if (bean.ResultCode != 0) {
                            view.onStatusChanged(bean.ResultCode);
                        }
                        view.onChapterDataLoaded(bean);
                        // Only a failed previous-term request (courseType above 0, a year) falls
                        // back to the newest course. A failed newest-course request (0) does not.
                        if (bean.ResultCode != 0 && courseType > 0) {
                            view.resetToNewCourse();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed request the loading dialog closes and the check-network
                        // toast is shown. The list is not touched.
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showToast(AppUtils.getString(cn.miteren.zikaojuzhentiku.R.string.check_net));
                    }
                });
    }

    /** The rows to list: the chapters as the server orders them. */
    public List<ClassHoursList> parseChapters(List<ClassHoursList> classHoursList) {
        // Returns a new list in the same order, so changes to it leave the bean's own list alone.
        return new ArrayList<>(classHoursList);
    }

    /** The download centre for these chapters ("previousYear": the course shown, 0 the newest). */
    public void downloadChapters(Activity activity, List<ClassHoursList> classHoursList, int courseType) {
        Intent intent = new Intent(activity, ZhangjieKeDownLoadActivity.class);
        intent.putExtra("previousYear", courseType);
        // The cast needs the list object itself to be Serializable, which an ArrayList from
        // parseChapters is.
        intent.putExtra("classHour", (Serializable) classHoursList);
        activity.startActivity(intent);
    }

    /**
     * A tapped class hour (msgObj) of the lessons (isStudy) or handouts: one to unlock by sharing
     * (UnlockWay 1) or rating (2) sends the user there, and the reward is claimed on return
     * (AppState.shareTime/shareId); any other opens in the chapter player, on trial unless bought
     * or free.
     */
    public void handleClassHour(boolean isStudy, Object msgObj, final Activity activity, int courseType, Handler handler) {
        // msgObj must be a ClassHoursList, or the cast throws.
        final ClassHoursList classHours = (ClassHoursList) msgObj;
        if (classHours.UnlockWay == 1) {
            // The shared link names the stored subject and sign, giving
            // SHARE_URL?subjectID=5&sign=abc for subject 5 and sign abc.
            AppUtils.share(activity, AppUtils.getString(cn.miteren.zikaojuzhentiku.R.string.app_name), AppConfig.SHARE_TEXT,
                    ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId() + "&sign=" + AppUtils.getSign(), new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA media) {
                            // Only a successful share stores the time in milliseconds and the
                            // hour's Id. Error and cancel leave AppState as it was.
                            AppState.shareTime = new Date().getTime();
                            AppState.shareId = classHours.Id;
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, Throwable throwable) {
                            view.showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA media) {
                            view.showToast("分享取消");
                        }
                    }, AppConfig.SHARE_IMAGE);
        } else if (classHours.UnlockWay == 2) {
            AdNavigationUtils.open(activity);
            // Rating sets shareId alone, without shareTime, after the rating screen has been
            // opened.
            AppState.shareId = classHours.Id;
        } else {
            // Bought hours and ClassHoursType 1 or 2 open unlocked (lockType 0). Every other hour
            // gets lockType 2, so an unbought type 3 hour opens as a trial.
            boolean open = classHours.HasBuy || classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2;
            Intent intent = new Intent(activity, ZhangJieDetailActivity.class);
            intent.putExtra("id", classHours.Id);
            intent.putExtra("title", classHours.Title);
            intent.putExtra("lockType", open ? 0 : 2);
            activity.startActivity(intent);
        }
    }
}
