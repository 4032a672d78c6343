/*
 * Declares the callbacks StudyPresenter makes on the study home page. The presenter holds a
 * MainView and calls it from request callbacks on the main thread. It asks for onRefreshEvent when
 * the logged-in user differs from the one the page was loaded for.
 */
package cn.miteren.retrofit.main.study;

import android.view.View;

import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The study home (StudyZhunFragment) and its presenter (StudyPresenter).
 */
public interface StudyContract {

    /**
     * Request answers reach these methods on the main thread, because the presenter observes every
     * request there.
     */
    interface MainView extends BaseView {

        /** Something changed that the page must show anew (AppConfig.REFRESH_STUDY: another user). */
        void onRefreshEvent(int curType);

        /** The exam's subjects arrived. */
        void onSubjectLoaded(NewSubjectGetBean newSubjectGetBean);

        /** The stored subject is now the one shown. */
        void refreshSubjectId();

        /** Shows or hides the main screen's find tab. */
        void toggleMainBar(boolean isVisible);

        /** The upgrade offer: shown or not, its title and how far the user is (0-100). */
        void showUpgradeProgress(boolean show, String title, int progress);

        /** The banner ad: there is one or not, its image, and the answer it came in. */
        void showAd(boolean hasAd, String adUrl, StudyADBean studyADBean);

        /** The title bar's share icon, an anchor for the share list. */
        View getTitleRightView();
    }
}
