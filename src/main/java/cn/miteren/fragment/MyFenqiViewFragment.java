/*
 * Lists the user's installment orders in a ListView and switches to an empty-state layout when a
 * request fails or returns no orders. Every reload goes through loadData, which sends a request
 * only when the page is visible and needRefresh is set, and clears the flag before sending. Four
 * triggers set the flag and call loadData: the visible hint, onResume, an RxBus post under
 * "DxFragmentActivity", and a REFRESH_ORDERS message sent to the handler that OrderListAdapter
 * receives. OrderListPresenter returns the reply to showOrders.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.miteren.adapter.OrderListAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.order.OrderListContract.OrderListView;
import cn.miteren.retrofit.order.OrderListPresenter;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.RxBus;
import cn.miteren.zikaojuzhentiku.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的分期订单
 */
public class MyFenqiViewFragment extends BaseFragment implements OrderListView {

    private OrderListAdapter adapter;
    /**
     * Message code that handleMessage treats as a forced reload; the adapter holds the handler, so
     * it can send this code.
     */
    public static final int REFRESH_ORDERS = 2;

    /**
     * Fixed in initViews and passed as the first argument of every order request.
     */
    public String categoryId;
    @BindView(R.id.lv_zikaoall)
    ListView lvZikaoall;
    @BindView(R.id.zikaoall_null_show)
    RelativeLayout zikaoallNullShow;
    /**
     * Kept so onDestroy can unregister the same observable under the same key.
     */
    private Observable refreshEvents;

    public enum FenqiSignType {
        MOren
    }

    private FenqiSignType signType;
    public OrderListPresenter orderPresenter;

    /**
     * Starts true. Because loadData clears it before requesting, a loadData call with no trigger
     * in front of it requests nothing after the first request.
     */
    private boolean needRefresh = true;

    public static MyFenqiViewFragment newInstance(FenqiSignType signEnum) {
        Bundle args = new Bundle();
        MyFenqiViewFragment fragment = new MyFenqiViewFragment();
        // The mode is stored in the arguments under "signEnum".
        args.putSerializable("signEnum", signEnum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_ORDERS:
                    needRefresh = true;
                    // Even when forced, the reload is skipped while the page is not visible.
                    loadData();
                    break;
            }
        }
    };

    //Fragment是否显示
    boolean visibleToUser;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("分期onResume");
        // The getView check keeps a resume that comes before the view exists from touching unbound
        // views or a null presenter.
        if (visibleToUser && getView() != null) {
            LogUtils.log("分期mSubscription执行");
            needRefresh = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        LogUtils.log("分期是否可见：" + isVisibleToUser);
        // The page can become visible before its view is created; initViews has not run yet then,
        // so nothing is loaded at that point.
        if (isVisibleToUser && getView() != null) {
            needRefresh = true;
            loadData();
        }
    }

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.activity_zikaoall);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // loadData and showOrders switch on signType, so it must be set to a value before
            // either of them runs.
            signType = (FenqiSignType) savedInstanceState.get("signEnum");
        }
        if (savedInstanceState == null) {
            // With no bundle the mode falls back to MOren, the only value of FenqiSignType.
            signType = FenqiSignType.MOren;
        }
    }

    @Override
    protected void initViews(View view) {
        // Fixed category id that every request in this page uses.
        categoryId = "dde726ef-3f9f-40e9-b7a0-85e6b576ec20";
        orderPresenter = new OrderListPresenter();
        orderPresenter.attachView(this);
        // The empty-state layout stays hidden until the first reply decides which view shows.
        zikaoallNullShow.setVisibility(View.GONE);
        adapter = new OrderListAdapter(getActivity(), handler, 1);
        lvZikaoall.setAdapter(adapter);
        // The payload string is ignored: any post under this key reloads the page, but only while
        // it is visible and has a view.
        refreshEvents = RxBus.getInstance().register("DxFragmentActivity", String.class);
        refreshEvents.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        LogUtils.log("分期mSubscription:" + visibleToUser);
                        if (visibleToUser && getView() != null) {
                            LogUtils.log("分期mSubscription执行");
                            needRefresh = true;
                            loadData();
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        // Both conditions must hold; clearing the flag first means a second call before the next
        // trigger does nothing.
        if (visibleToUser && needRefresh) {
            needRefresh = false;
            switch (signType) {
                case MOren:
                    LogUtils.log("分期订单全部");
                    // The reply arrives asynchronously in showOrders.
                    orderPresenter.requestOrders(categoryId, "", "3", "");
                    break;
            }
        }
    }

    @Override
    public void showOrders(MyOrderZikaoBean item) {
        // A null reply or a non-zero ResultCode shows the empty-state layout instead of the list.
        if (item != null && item.ResultCode == 0) {
            zikaoallNullShow.setVisibility(View.GONE);
            lvZikaoall.setVisibility(View.VISIBLE);
            // A successful reply with a null or empty Data list also shows the empty-state layout.
            if (item.Data != null && item.Data.size() > 0) {
                switch (signType) {
                    case MOren:
                        LogUtils.log("分期订单全部请求数据");
                        adapter.setOrders(item.Data, 1);
                        // After new orders are set, the adapter must be notified or the ListView
                        // keeps showing the old rows.
                        adapter.notifyDataSetChanged();
                        break;
                }
            } else {
                zikaoallNullShow.setVisibility(View.VISIBLE);
                lvZikaoall.setVisibility(View.GONE);
            }
        } else {
            zikaoallNullShow.setVisibility(View.VISIBLE);
            lvZikaoall.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog and toastHelper are not declared here; they are fields of BaseFragment.
        AppUtils.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast(msg);
    }

    @Override
    public void onStatusChanged(int value) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observable stored in initViews, using the key it was registered with.
        RxBus.getInstance().unregister("DxFragmentActivity", refreshEvents);
    }
}
