/*
 * Declares what CourseHistoryPresenter tells the history screen: the history parsed with Gson, or
 * -1 when the request gave no body.
 */
package cn.miteren.retrofit.mvp.contract;

import cn.miteren.bean.CourseHistoryLookBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * Recently watched courses (ZuiJinLookActivity).
 */
public interface CourseHistoryContract {

    interface HistoryView extends BaseView {

        void showHistory(CourseHistoryLookBean history);

        /** The history could not be loaded (no answer: -1). */
        void showErrorCode(int code);
    }
}
