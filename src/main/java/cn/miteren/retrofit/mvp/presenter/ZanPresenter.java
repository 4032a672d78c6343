/*
 * Loads and deletes received likes for the attached ZanView. getNotices never reports through
 * onStatus; any failure becomes a new NoticeMessageBean with ResultCode -1, so the page handles it
 * like a server-side failure. Both deletes go through delete, which wraps the request in the
 * loading state and uses the all flag to pick the success callback.
 */
package cn.miteren.retrofit.mvp.presenter;

import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.mvp.view.zan.ZanView;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The likes the user received: paged, delete one, delete all. Answers go to the attached ZanView.
 */
public class ZanPresenter {

    private ZanView view;

    public void attachView(ZanView view) {
        this.view = view;
    }

    /** One page of likes (page 1 first); a failed request shows as a failed page. */
    public void getNotices(int page) {
        ApiService.getNotices(page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // A network error, a non-2xx answer, or a body that Gson parses to null
                        // all leave bean null at this point.
                        NoticeMessageBean bean = null;
                        if (!result.isError() && result.response().isSuccessful()) {
                            bean = new Gson().fromJson(result.response().body(), NoticeMessageBean.class);
                        }
                        if (bean == null) {
                            bean = new NoticeMessageBean();
                            bean.ResultCode = -1;
                        }
                        view.showNotices(bean);
                    }
                });
    }

    /** Deletes the like with this id; the raw answer goes to onDeleteOneSuccess. */
    public void deleteOne(String id) {
        delete(ApiService.deleteNotices(id), false);
    }

    /** Deletes all the user's likes; the raw answer goes to onDeleteAllSuccess. */
    public void deleteAll() {
        delete(ApiService.deleteNotices(""), true);
    }

    /**
     * Shows loading first and hides it before any outcome is reported. Failures go to onStatus as
     * -1 for a network error or as the HTTP status otherwise. all picks which success callback
     * receives the raw body.
     */
    private void delete(Observable<Result<String>> request, final boolean all) {
        view.showLoading();
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        view.hideLoading();
                        if (result.isError() || !result.response().isSuccessful()) {
                            view.onStatus(result.isError() ? -1 : result.response().code());
                        } else if (all) {
                            view.onDeleteAllSuccess(result.response().body());
                        } else {
                            view.onDeleteOneSuccess(result.response().body());
                        }
                    }
                });
    }
}
