/*
 * Fetches the user's class codes from ApiService and fills the list with CodeAddressShopAdapter. A
 * network error or a non-success State shows a toast instead.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.adapter.CodeAddressShopAdapter;
import cn.miteren.bean.ClassCodeBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 班级码页面: the user's class codes.
 */
public class ClassCodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_code;
    }

    @Override
    protected void initViews() {
        initTitleBar("班级码");
    }

    @Override
    protected void initNetData() {
        // Results are observed on the main thread because the callback touches views and toasts.
        ApiService.getClassCodes().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // bean is null for a transport error or a non-2xx response. For example, a
                        // 500 reply skips parsing and shows the network-check text.
                        ClassCodeBean bean = result.isError() || !result.response().isSuccessful() ? null
                                : new Gson().fromJson(result.response().body(), ClassCodeBean.class);
                        if (bean != null && bean.State == 1) {
                            ((ListView) findViewById(R.id.classcode_lv)).setAdapter(new CodeAddressShopAdapter(bean.Data));
                        } else {
                            // A parsed reply whose State is not 1 shows the server's own Message.
                            toastHelper.showToast(bean == null ? getString(R.string.check_net) : bean.Message);
                        }
                    }
                });
    }
}
