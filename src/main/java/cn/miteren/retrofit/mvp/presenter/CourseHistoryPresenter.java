/*
 * Shows the loading state and requests the history through CourseApi.send. It then hides loading
 * and hands the view either the parsed history or error code -1.
 */
package cn.miteren.retrofit.mvp.presenter;

import com.google.gson.Gson;

import cn.miteren.bean.CourseHistoryLookBean;
import cn.miteren.retrofit.CourseApi;
import cn.miteren.retrofit.mvp.contract.CourseHistoryContract;
import rx.functions.Action1;

/**
 * Loads the courses the user watched lately, grouped by day.
 */
public class CourseHistoryPresenter {

    private CourseHistoryContract.HistoryView view;

    public void attachView(CourseHistoryContract.HistoryView view) {
        this.view = view;
    }

    /**
     * attachView must come first, because the view is called both before the request and in its
     * callback. The callback treats a null body as failure.
     */
    public void loadHistory() {
        view.showLoading();
        CourseApi.send(CourseApi.get().getCourseHistory(CourseApi.params()), new Action1<String>() {
            @Override
            public void call(String body) {
                view.hideLoading();
                if (body == null) {
                    view.showErrorCode(-1);
                } else {
                    view.showHistory(new Gson().fromJson(body, CourseHistoryLookBean.class));
                }
            }
        });
    }
}
