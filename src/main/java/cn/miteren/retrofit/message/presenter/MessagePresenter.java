/*
 * Fetches the user state and routes it to the attached MessageView on the main thread. A network
 * error or a non-2xx answer becomes a code, and anything else is parsed with Gson.
 */
package cn.miteren.retrofit.message.presenter;

import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.message.contract.MessageContract;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The messages tab's data: the user state (PayApi.getAppUserState) for the attached view.
 */
public class MessagePresenter {

    private MessageContract.MessageView view;

    public void attachView(MessageContract.MessageView view) {
        this.view = view;
    }

    /**
     * attachView must come first, because the callback calls the view directly. A network failure
     * gives -1, and an HTTP failure gives its status, for example 500.
     */
    public void requestUserState() {
        PayApi.getAppUserState().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        if (result.isError() || !result.response().isSuccessful()) {
                            view.showMessageCode(result.isError() ? -1 : result.response().code());
                        } else {
                            view.showUserState(new Gson().fromJson(result.response().body(), AppUserStateResultBean.class));
                        }
                    }
                });
    }
}
