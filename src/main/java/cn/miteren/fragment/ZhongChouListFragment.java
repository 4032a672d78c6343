/*
 * Lists the crowdfunding orders of one OrderType, taken from the arguments and defaulting to
 * ALLDINDAN. loadData sends a request through OrderListPresenter only when the page is visible and
 * needLoad is set, and it clears needLoad first, so repeated triggers do not send extra requests.
 * A reload can come from becoming visible, from onResume while AppConfig.orderRefreshFlag is 1, or
 * from MSG_REFRESH posted through the handler the adapter holds. The presenter replies through
 * showOrders, which fills the adapter or shows the empty view.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.miteren.adapter.OrderListAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.order.OrderListPresenter;
import cn.miteren.retrofit.order.OrderListContract.OrderListView;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

public class ZhongChouListFragment extends BaseFragment implements  OrderListView {

    /**
     * Posting this reloads the list (the flag is set again first, as after a cancel or restore).
     */
    public static final int MSG_REFRESH = 2;


    Unbinder unbinder;
    public OrderListPresenter presenter;
    public String sysClassId;
    /**
     * Never null after readArguments.
     */
    private OrderType orderType;
    private boolean visibleToUser;

    @BindView(R.id.lv_zikaoall)
    ListView lvZikaoall;
    @BindView(R.id.zikaoall_null_show)
    RelativeLayout zikaoallNullShow;

    private OrderListAdapter orderAdapter;
    /**
     * A one-shot gate: each trigger sets it right before calling loadData, and loadData clears it
     * before requesting.
     */
    private boolean needLoad = true;
    public static ZhongChouListFragment newInstance(OrderType type) {

        Bundle bundle = new Bundle();
        ZhongChouListFragment fragment = new ZhongChouListFragment();
        // The enum is stored as Serializable and read back with arguments.get plus a cast.
        bundle.putSerializable("signEnum", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passed to OrderListAdapter; only MSG_REFRESH is handled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    needLoad = true;
                    loadData();
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        LogUtils.log("是什么状态："+isVisibleToUser);
        // lvZikaoall is non-null only after the views are bound, which is also when initViews has
        // created the presenter.
        if (isVisibleToUser && lvZikaoall != null) {
            needLoad = true;
            loadData();
        }
    }

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.activity_zikaoall);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            orderType = (OrderType) arguments.get("signEnum");
        }
        if (orderType == null) {
            orderType = OrderType.ALLDINDAN;
        }
    }

    @Override
    protected void initViews(View contentView) {
        sysClassId = "00000000-0000-0000-0000-000000000000";
        presenter = new OrderListPresenter();
        presenter.attachView(this);
        zikaoallNullShow.setVisibility(View.GONE);
        // The adapter gets this handler, so it can post MSG_REFRESH.
        orderAdapter = new OrderListAdapter(getActivity(),handler,1);
        lvZikaoall.setAdapter(orderAdapter);
    }


    public enum OrderType {
        //        全部
        ALLDINDAN,
        //        众筹中
        NONOMOMEY,
        //        已完成
        YESMOMEY,
        //        已终止
        TERMINATED,
    }

    @Override
    protected void loadData() {
        // Both conditions are needed: for example, onResume on a hidden page sets needLoad but
        // sends nothing, and the request waits until the page becomes visible.
        if (visibleToUser && needLoad) {
            needLoad = false;
            switch (orderType) {
                case ALLDINDAN:
                    LogUtils.log("众筹订单全部");
                    // Every type passes "2" as the third argument; the fourth is "" here and "1",
                    // "2", "3" for the other three types.
                    presenter.requestOrders(sysClassId,"","2","");
                    break;
                case NONOMOMEY:
                    LogUtils.log("众筹订单众筹中");
                    presenter.requestOrders(sysClassId,"","2","1");
                    break;
                case YESMOMEY:
                    LogUtils.log("众筹订单已完成");
                    presenter.requestOrders(sysClassId,"","2","2");
                    break;
                case TERMINATED:
                    LogUtils.log("众筹订单已终止");
                    presenter.requestOrders(sysClassId,"","2","3");
                    break;
            }
        }
    }

    @Override
    public void showOrders(MyOrderZikaoBean body) {
        // A null body or a non-zero ResultCode shows the empty view, just as an empty list does.
        if (body != null && body.ResultCode == 0) {
            zikaoallNullShow.setVisibility(View.GONE);
            lvZikaoall.setVisibility(View.VISIBLE);
            if (body.Data != null && body.Data.size() > 0) {
                switch (orderType) {
                    case ALLDINDAN:
                        LogUtils.log("众筹订单全部请求数据");
                        // The second setOrders argument runs 1 to 4 in enum order, from ALLDINDAN
                        // to TERMINATED.
                        orderAdapter.setOrders(body.Data,1);
                        orderAdapter.notifyDataSetChanged();
                        break;
                    case NONOMOMEY:
                        LogUtils.log("众筹订单众筹中请求数据");
                        orderAdapter.setOrders(body.Data,2);
                        orderAdapter.notifyDataSetChanged();
                        break;
                    case YESMOMEY:
                        LogUtils.log("众筹订单已完成请求数据");
                        orderAdapter.setOrders(body.Data,3);
                        orderAdapter.notifyDataSetChanged();
                        break;
                    case TERMINATED:
                        LogUtils.log("众筹订单已终止请求数据");
                        orderAdapter.setOrders(body.Data,4);
                        orderAdapter.notifyDataSetChanged();
                        break;
                }
            }else {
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
    public void onStatusChanged(int status) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser && lvZikaoall != null) {
            // The flag is not reset here, so each resume reloads for as long as it stays 1.
            if(AppConfig.orderRefreshFlag == 1){
                needLoad = true;
                loadData();
            }
        }
    }

}
