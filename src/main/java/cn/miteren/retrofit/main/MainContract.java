/*
 * Declares the calls the main screen makes on its presenter and the callbacks the presenter makes
 * back on the screen. The presenter takes the screen as a plain BaseView and gets the screen's
 * Activity either as an argument or from MainView.getActivity. Configuration, user-state,
 * tourist-login and start-link results all come back through the MainView methods.
 */
package cn.miteren.retrofit.main;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The main screen (MainActivity) and its presenter (MainPresenter).
 */
public interface MainContract {

    interface Presenter {

        /**
         * Accepts any BaseView; a presenter that uses the MainView callbacks needs the view it is
         * given to be a MainView.
         */
        void attachView(@NonNull BaseView view);

        void detachView();

        /** Finishes the screen when no exam is stored; a link's param={…} opens its course. */
        void parseStartParam(Activity activity, String dataString);

        /** Hands the stored share, sign-in and statistics keys to their SDKs. */
        void initThirdParty();

        void initDownloadPath(Context context);

        /** Opens the live lesson courseId of the product scheduleId. */
        void loadLiveInfo(Activity activity, String courseId, String scheduleId);

        /** Reminds the user of unpaid orders. */
        void loadOrderCount(Activity activity);

        /**
         * The results of this configuration request come back through onAppConfigLoaded or
         * onModulesLoaded, or through showError when the configuration cannot be had.
         */
        void loadAppConfig();

        void checkUpdate(Activity activity);

        /** Signs in a visitor account when there is no session. */
        void loginAsTourist();

        /** The pop-up ad of the study (type 0) or course (type 1) tab, once per exam. */
        void showAdvert(int type, Context context, String typeCode);

        void loadShareConfig();
    }

    /**
     * Extends BaseView, so the presenter also has showLoading, hideLoading, showToast and
     * requestData.
     */
    interface MainView extends BaseView {

        /** The configuration arrived: builds the pager; isModule1 0 opens MainModule1Activity instead. */
        void onAppConfigLoaded(List<AppConfigBean.Data.Modules> modules, int show, int isModule1);

        /** Hands the modules to the study page; show 0 hides the course and find tabs. */
        void onModulesLoaded(List<AppConfigBean.Data.Modules> modules, int show);

        /** The configuration could not be had: shows the retry text. */
        void showError();

        /** Ends the loading state after a failed request. */
        void stopRefresh();

        /**
         * The answer to the presenter's loginAsTourist when the visitor account is signed in.
         */
        void onTouristLoginSuccess();

        /** Unread messages: the badge of the message tab. */
        void onMessageStateChanged(AppUserStateResultBean.AppUserStateResultBeanData.AppUserStateResultInfor state);

        /** Open orders: the badge of the "my" tab. */
        void onMyselfStateChanged(AppUserStateResultBean.AppUserStateResultBeanData.AppUserStateResultInfor state);

        /** A link for another exam asks whether to change to it. */
        void showChangeExamDialog(String appStartParamType, String appStartParamValue);

        void setupViewPager();

        /** The session is gone: asks the user to log in. */
        void onTokenInvalid();

        void onStatusChanged(int status);

        /**
         * Gives the presenter the screen's Activity for calls that need one but are not handed it.
         */
        Activity getActivity();
    }
}
