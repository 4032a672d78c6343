/*
 * Loads wallet data for the attached WalletView. Both public methods build a request and hand it
 * to request, which observes it on the main thread. request either reports a failure code through
 * onStatus or passes the raw body to a callback that parses it with Gson.
 */
package cn.miteren.retrofit.mvp.presenter;

import cn.miteren.bean.AccountRecordBean;
import cn.miteren.bean.WalletUserBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.mvp.view.wallet.WalletView;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The wallet: balance and coupon count, and the account records page by page. Answers go to the
 * attached WalletView; a failed request to its onStatus.
 */
public class WalletPresenter {

    private WalletView view;

    public void attachView(WalletView view) {
        this.view = view;
    }

    public void getWalletInfo() {
        request(ApiService.getWalletInfo(), new Action1<String>() {
            @Override
            public void call(String body) {
                view.showWalletInfo(new Gson().fromJson(body, WalletUserBean.class));
            }
        });
    }

    /** One page of account records (page "1" first). */
    public void getAccountRecords(String pageNum) {
        request(ApiService.getAccountRecords(pageNum), new Action1<String>() {
            @Override
            public void call(String body) {
                view.showAccountRecords(new Gson().fromJson(body, AccountRecordBean.class));
            }
        });
    }

    /**
     * Shared failure rule: a network error (isError) gives -1, and a completed but non-2xx answer
     * gives its HTTP status, such as 404. Only a successful answer reaches onBody. isError is
     * checked first because a Result carrying an error has no response.
     */
    private void request(Observable<Result<String>> request, final Action1<String> onBody) {
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        if (result.isError() || !result.response().isSuccessful()) {
                            view.onStatus(result.isError() ? -1 : result.response().code());
                        } else {
                            onBody.call(result.response().body());
                        }
                    }
                });
    }
}
