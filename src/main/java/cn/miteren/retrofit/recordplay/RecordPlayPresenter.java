/*
 * Drives the recorded-course screen through a view held between attachView and detachView. Each
 * request goes out through CourseApi.send, and its callback parses the JSON answer with Gson and
 * reports the result to the view. Callbacks that check view for null drop any answer that arrives
 * after detachView. loadRecordDetail comes first. orderCourse passes the protocol answer to the
 * view, getBuyClassHour and buySingleClassHour handle buying, and signUpClassHour ends by asking
 * the view to refreshData. Progress, downloads, interaction points and sharing are separate
 * requests.
 */
package cn.miteren.retrofit.recordplay;

import android.app.Activity;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.CourseApi;
import cn.miteren.retrofit.base.BaseView;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import rx.functions.Action1;

/**
 * Loads the course package for RecordPlayActivity and does its requests: progress, buying,
 * signing up, downloads, interaction points and sharing.
 */
public class RecordPlayPresenter {

    /**
     * Set by attachView and cleared by detachView. Callbacks read it when the answer arrives, not
     * when the request was made, so a detached view silences those that check it.
     */
    private RecordPlayContract.RecordPlayView view;

    public void attachView(RecordPlayContract.RecordPlayView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The package; its current class hour plays when it may (status 0 or 5), else the buy cover shows. */
    public void loadRecordDetail(final String productsId, int liveToVod, int isFromUserCenter, String courseId) {
        // The loading dialog is shown before the request. Only the callback hides it, and only
        // while a view is still attached.
        view.showLoading();
        CourseApi.send(CourseApi.get().getRecordDetail(CourseApi.params("ProductsId", productsId, "Id", courseId,
                "APPLiveToVod", String.valueOf(liveToVod), "IsFromUserCenter", String.valueOf(isFromUserCenter))), new Action1<String>() {
            @Override
            public void call(String body) {
                // The answer can arrive after detachView, so returning here leaves it unused.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A null body leaves detail null, which takes the error branch below.
                RecordDetailBean detail = body == null ? null : new Gson().fromJson(body, RecordDetailBean.class);
                // A missing answer and a non-zero ResultCode both close the page. The toast is the
                // check-network string when nothing was parsed, else the server's Message.
                // finishPage gets -1 in the first case and the server's code otherwise, so
                // ResultCode 3 gives finishPage(3).
                if (detail == null || detail.ResultCode != 0) {
                    view.showToast(detail == null ? AppUtils.getString(cn.miteren.zikaojuzhentiku.R.string.check_net) : detail.Message);
                    view.finishPage(detail == null ? -1 : detail.ResultCode);
                    return;
                }
                // The view gets the whole package before the buy button and the player are set up
                // from its Data.
                view.onRecordDetail(detail);
                view.setProductBuyButton(detail.Data.ProductBuyButtonTitle, detail.Data.ProductBuyButtonColor);
                RecordDetailBean.RecordDetailData.CoursePlayClassHours hour = detail.Data.CoursePlayClassHours;
                // Status 0 or 5 plays: the player gets the hour's UserUnique, VideoUnique, MP4Url,
                // Title, LastTime and Id, plus productsId. Any other status, such as 2, shows the
                // overlay with the hour's ButtonText and StatusText instead of playing.
                if (hour.ClassHoursStatus == 0 || hour.ClassHoursStatus == 5) {
                    view.onPlayInfo(hour.UserUnique, hour.VideoUnique, hour.MP4Url, hour.Title, hour.LastTime, hour.Id, productsId);
                } else {
                    view.showPlayerOverlay(hour.ButtonText, hour.StatusText);
                }
            }
        });
    }

    /** Where the user is in a class hour, in seconds. */
    public void reportPlayProgress(String classHourId, long seconds, String productsId) {
        // The answer is ignored, so nothing in this class shows or repeats a failed report.
        CourseApi.send(CourseApi.get().submitPlayProgress(CourseApi.params("classHourId", classHourId,
                "seconds", String.valueOf(seconds), "productsId", productsId)), new Action1<String>() {
            @Override
            public void call(String body) {
            }
        });
    }

    /** Buying the package starts by asking whether a protocol must be signed first. */
    public void orderCourse(Activity activity, boolean isSignProtocol, int buyType, int subjectType, String productsId) {
        view.showLoading();
        // The flags go as strings, so true becomes "true" and buyType 2 becomes "2".
        CourseApi.send(CourseApi.get().getUserSignProtocol(CourseApi.params("ProductsId", productsId,
                "IsSignProtocol", String.valueOf(isSignProtocol), "BuyType", String.valueOf(buyType),
                "CoursePlaySubjectType", String.valueOf(subjectType))), new Action1<String>() {
            @Override
            public void call(String body) {
                if (view != null && body != null) {
                    view.hideLoading();
                    // The sign result is handed to the view as parsed, and the view chooses the
                    // next step from it.
                    view.onUserSignResult(new Gson().fromJson(body, UserSignResultBean.class));
                }
            }
        });
    }

    /** Once the protocol is settled: whether the package can be bought now (then the buy list). */
    public void getBuyClassHour(String productsId, boolean isSignProtocol) {
        // No loading dialog is shown for this request.
        CourseApi.send(CourseApi.get().getBuyClassHour(CourseApi.params("ProductsId", productsId,
                "IsSignProtocol", String.valueOf(isSignProtocol))), new Action1<String>() {
            @Override
            public void call(String body) {
                AppointmentInfo info = body == null ? null : new Gson().fromJson(body, AppointmentInfo.class);
                if (view != null && info != null) {
                    // ResultCode 0 opens the buy list. Any other code shows the server's Message.
                    if (info.ResultCode == 0) {
                        view.openBuyList();
                    } else {
                        view.showToast(info.Message);
                    }
                }
            }
        });
    }

    /** An order for one class hour, paid on the pay screen. */
    public void buySingleClassHour(String productsId, String hourId) {
        CourseApi.send(CourseApi.get().estimateOrder(CourseApi.params("ProductsId", productsId, "ClassHourId", hourId)),
                new Action1<String>() {
                    @Override
                    public void call(String body) {
                        // The answer is parsed into the nested EstimateOrder, and only its Data
                        // part reaches the view.
                        EstimateOrder order = body == null ? null : new Gson().fromJson(body, EstimateOrder.class);
                        if (view != null && order != null) {
                            if (order.ResultCode == 0) {
                                view.onEstimateOrder(order.Data);
                            } else {
                                view.showToast(order.Message);
                            }
                        }
                    }
                });
    }

    /** Answer of Order/EstimateOrder. */
    static class EstimateOrder {
        /**
         * Gson fills these fields by name from the JSON answer, so the names must match the
         * server's keys exactly.
         */
        int ResultCode;
        String Message;
        EstimateOrderBean.Data Data;
    }

    /** Signs up for a free class hour, then the package is loaded again. */
    public void signUpClassHour(Activity activity, String hourId, String productsId) {
        view.showLoading();
        // On success and failure alike the server's Message is shown, and only ResultCode 0 asks
        // the view to reload the package.
        CourseApi.send(CourseApi.get().signUpClassHour(CourseApi.params("ClassHourId", hourId, "ProductsId", productsId)),
                new Action1<String>() {
                    @Override
                    public void call(String body) {
                        AppointmentInfo info = body == null ? null : new Gson().fromJson(body, AppointmentInfo.class);
                        if (view != null && info != null) {
                            view.hideLoading();
                            view.showToast(info.Message);
                            if (info.ResultCode == 0) {
                                view.refreshData();
                            }
                        }
                    }
                });
    }

    /** Records and starts the download of each chosen class hour ("12,34,"). */
    public void downloadClassHours(String selectedIds, final ChapterLoadingHelper helper) {
        // selectedIds is passed unchanged to ApiService.getVideoPlayInfo, trailing comma included.
        view.showLoading();
        CourseApi.send(ApiService.getVideoPlayInfo(selectedIds), new Action1<String>() {
            @Override
            public void call(String body) {
                VideoPlayBean bean = body == null ? null : new Gson().fromJson(body, VideoPlayBean.class);
                if (view == null || bean == null) {
                    return;
                }
                view.hideLoading();
                // State 1 is the success value of this answer, unlike the ResultCode read by the
                // other requests.
                if (bean.State == 1) {
                    for (VideoPlayBean.VideoPlayData video : bean.Data) {
                        // A record with status "new" is inserted only when none exists for the
                        // video's vu, so choosing an hour again adds no duplicate row. The
                        // download is started for every video either way.
                        if (!helper.isDownloadExists(video.vu)) {
                            helper.insert(video, "new");
                        }
                        DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo("", video.uu, video.vu);
                    }
                    view.showToast("视频开始下载...");
                    // The selection is cleared only after every video has been handed to
                    // DownloadCenter.
                    view.clearSelection();
                } else {
                    view.showToast(bean.Message);
                }
            }
        });
    }

    /** Shares the package's page. */
    public void share(Activity activity, String productsId, String classHourId, String title) {
        // The shared link is SHARE_URL with productsId as its query, so productsId 12 gives
        // SHARE_URL?productsId=12. The listener reports to whatever view is attached at this
        // moment.
        AppUtils.share(activity, title, AppConfig.SHARE_TEXT, ApiConfig.SHARE_URL + "?productsId=" + productsId,
                shareListener(view), AppConfig.SHARE_IMAGE);
    }

    /** Tells the player's view how a share went. */
    public static UMShareListener shareListener(final BaseView view) {
        // Being static, it needs only a BaseView and no presenter state. The view is captured when
        // the listener is made, so the toasts go to that view even if the presenter is detached
        // later.
        return new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA media) {
                view.showToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                view.showToast("分享错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                view.showToast("分享取消");
            }
        };
    }

    /** The interaction points of the class hour. */
    public void loadVideoPoints(final String classHourId) {
        // classHourId is passed back with the points, so the view can match them to an hour.
        CourseApi.send(CourseApi.get().getVideoPoints(CourseApi.params("classHourId", classHourId)), new Action1<String>() {
            @Override
            public void call(String body) {
                VideoPointBean points = body == null ? null : new Gson().fromJson(body, VideoPointBean.class);
                // A failed request or a non-zero ResultCode is dropped without a message.
                if (view != null && points != null && points.ResultCode == 0) {
                    view.onVideoPointData(classHourId, points.Data);
                }
            }
        });
    }
}
