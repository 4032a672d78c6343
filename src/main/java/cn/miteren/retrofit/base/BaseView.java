/*
 * The calls a presenter makes on any of its views; only requestData is optional.
 */
package cn.miteren.retrofit.base;

/**
 * What every presenter's view can do: show and hide its loading state, show a short message, and
 * load a part of its data again.
 */
public interface BaseView {

    /**
     * BasePresenter.send calls this before each request, and calls hideLoading once the answer or
     * error arrives.
     */
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    /**
     * Loads the given part of the view's data again (for example AppConfig.WEB_CHAPTER_DATA after a
     * praise was accepted). A view that holds no such data has nothing to reload.
     */
    default void requestData(int type) {
    }
}
