/*
 * Keeps the attached view and the latest request; send runs one request with the view's loading
 * state around it. detachView cancels that request and drops the view. The callbacks check the
 * view first, so an answer arriving after detach is ignored.
 */
package cn.miteren.retrofit.base;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * What the order and pay presenters share: the attached view, and sending one request whose
 * answer body is handed on on the main thread (the loading state shows while it runs).
 */
public class BasePresenter<V extends BaseView> {

    protected V view;
    /**
     * Holds only the latest send, so detachView cancels that one request and not an earlier one
     * still running.
     */
    private Subscription subscription;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    protected void send(Observable<Result<String>> request, final Action1<String> onBody) {
        // The view must be attached before send is called; loading shows before subscribing.
        view.showLoading();
        subscription = request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Result<String>>() {
            @Override
            public void call(Result<String> result) {
                // The screen detached while the request ran, so the answer is dropped quietly.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // Wrapped network failures and non-2xx responses both end in the same toast, so
                // onBody only ever gets the body of a successful response.
                if (result.response() != null && result.response().isSuccessful()) {
                    onBody.call(result.response().body());
                } else {
                    view.showToast("请检查网络");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Also reached when onBody throws, so the network toast can appear after a
                // successful answer.
                if (view != null) {
                    view.hideLoading();
                    view.showToast("请检查网络");
                }
            }
        });
    }
}
