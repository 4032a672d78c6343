/*
 * Runs the chapter-lesson page's requests through CourseApi.send, parsing each body with Gson and
 * reporting to the attached ZhangJieDetailView. Callbacks check for a null view, so answers that
 * arrive after detachView are dropped. Most callbacks ignore a null body. loadVideoInfo shows
 * loading and toggleFollow hides it. Downloads go to the LeCloud DownloadCenter rather than
 * through a request.
 */
package cn.miteren.retrofit.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.VideoPlayingBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.retrofit.CourseApi;
import cn.miteren.retrofit.presenter.view.ZhangJieDetailView;
import cn.miteren.retrofit.recordplay.RecordPlayPresenter;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import rx.functions.Action1;

/**
 * Loads a chapter lesson for ZhangJieDetailActivity and does its requests: progress, follow,
 * downloads, interaction points and sharing.
 */
public class ZhangJieDetailPresenter {

    private ZhangJieDetailView view;

    public void attachView(ZhangJieDetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Shows loading; on a body it hides loading and passes the lesson back with the caller's
     * requestCode untouched. That lets the view tell a first load (1) from a lesson change (2).
     */
    public void loadVideoInfo(String classId, String subjectId, final int requestCode) {
        view.showLoading();
        CourseApi.send(CourseApi.get().getClassHourPlay(CourseApi.params("id", classId, "subjectId", subjectId)), new Action1<String>() {
            @Override
            public void call(String body) {
                if (view != null && body != null) {
                    view.hideLoading();
                    view.onVideoInfoLoaded(new Gson().fromJson(body, VideoPlayingBean.class), requestCode);
                }
            }
        });
    }

    /** Where the user is in the lesson, in seconds. */
    public void savePlayProgress(String classId, long seconds) {
        // The seconds are sent as a decimal string, so 95 becomes "95", and the answer is ignored.
        CourseApi.send(CourseApi.get().savePlayProgress(CourseApi.params("id", classId, "seconds", String.valueOf(seconds))),
                new Action1<String>() {
                    @Override
                    public void call(String body) {
                    }
                });
    }

    /** The lesson is shown: whether the user follows it. */
    public void onVideoLoaded(String classId, String title) {
        // State 1 means followed, and any other State shows as not followed. A null body changes
        // nothing.
        CourseApi.send(CourseApi.get().getFollowState(CourseApi.params("id", classId)), new Action1<String>() {
            @Override
            public void call(String body) {
                AppointmentInfo info = body == null ? null : new Gson().fromJson(body, AppointmentInfo.class);
                if (view != null && info != null) {
                    view.setFollowState(info.State == 1);
                }
            }
        });
    }

    /** Follows the lesson, or stops following it. */
    public void toggleFollow(final boolean isFollowed, String classId, String title) {
        // The flag sent is the opposite of the current state: "0" when already followed, "1"
        // otherwise. Only ResultCode 0 flips the view's state. Any parsed answer shows its
        // Message, success or not, and loading is hidden whenever the view is attached.
        CourseApi.send(CourseApi.get().follow(CourseApi.params("id", classId, "title", title, "follow", isFollowed ? "0" : "1")),
                new Action1<String>() {
                    @Override
                    public void call(String body) {
                        AppointmentInfo info = body == null ? null : new Gson().fromJson(body, AppointmentInfo.class);
                        if (view != null) {
                            view.hideLoading();
                            if (info != null && info.ResultCode == 0) {
                                view.setFollowState(!isFollowed);
                            }
                            if (info != null) {
                                view.showToast(info.Message);
                            }
                        }
                    }
                });
    }

    public void share(Activity activity, String title, String subjectId) {
        // The share link carries the subject id and the user's sign as query parameters. The
        // result listener is RecordPlayPresenter's share listener, built for this view.
        AppUtils.share(activity, title, AppConfig.SHARE_TEXT, ApiConfig.SHARE_URL + "?subjectID=" + subjectId + "&sign=" + AppUtils.getSign(),
                RecordPlayPresenter.shareListener(view), AppConfig.SHARE_IMAGE);
    }

    /** The videos of the lesson to download. */
    public void loadDownloadList(String classId) {
        CourseApi.send(CourseApi.get().letv(CourseApi.params("classHoursId", classId)), new Action1<String>() {
            @Override
            public void call(String body) {
                if (view != null && body != null) {
                    view.onDownloadListLoaded(new Gson().fromJson(body, VideoPlayBean.class));
                }
            }
        });
    }

    public void startDownload(String uu, String vu) {
        // Hands uu and vu straight to the LeCloud download center under the app context. The view
        // hears nothing back from this call.
        DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo("", uu, vu);
    }

    public void loadVideoPoints(final String classHoursId) {
        // classHoursId is final so the callback can pass it back with the points. Only ResultCode
        // 0 delivers them.
        CourseApi.send(CourseApi.get().getVideoPoints(CourseApi.params("classHourId", classHoursId)), new Action1<String>() {
            @Override
            public void call(String body) {
                VideoPointBean points = body == null ? null : new Gson().fromJson(body, VideoPointBean.class);
                if (view != null && points != null && points.ResultCode == 0) {
                    view.onVideoPointsLoaded(classHoursId, points.Data);
                }
            }
        });
    }

    /** Back on the page: the lesson stays as loaded (nothing is fetched again). */
    public void onResume() {
    }
}
