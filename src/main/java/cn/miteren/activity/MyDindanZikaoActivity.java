/*
 * Builds the four order-state tabs and lets each tab fetch its own list through an
 * OrderListPresenter. The activity only supplies the tab metadata and the starting index. Each
 * OrderStatePage finds its own TabInfo in the activity's tabs to learn which state to request. A
 * list reloads in three cases: when its tab becomes visible on a resumed screen, when the screen
 * resumes again, and when an adapter action sends message 2 to the tab's handler.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.miteren.adapter.OrderListAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.order.OrderListContract.OrderListView;
import cn.miteren.retrofit.order.OrderListPresenter;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * 我的订单: the user's normal orders in tabs by state (全部, 待付款, 已取消, 已付款); the "type" extra
 * picks the start tab (1 待付款 from the My page, 3 已付款 after a payment). The protocol (crowdfunding) and instalment panes come with the layout.
 */
public class MyDindanZikaoActivity extends MyZikaoIndicatorFragmentActivity {

    /** The order state each tab lists, by tab type ("" = all). */
    static final String[] TAB_STATES = {"", "0", "2", "1"};

    /**
     * Fills the tab list in display order, so each tab's type equals its index. Returns the index
     * of the tab to open first; without a type extra that is 0, which is 全部.
     */
    @Override
    protected int getDefaultTabIndex(List<TabInfo> mTabs) {
        String[] titles = {"全部", "待付款", "已取消", "已付款"};
        for (int i = 0; i < titles.length; i++) {
            mTabs.add(new TabInfo(i, titles[i], OrderStatePage.class));
        }
        return getIntent().getIntExtra("type", 0);
    }

    /** One tab: the user's normal (type 1) orders of the tab's state. */
    public static class OrderStatePage extends BaseFragment implements OrderListView {

        private ListView orderList;
        private View emptyView;
        private OrderListAdapter adapter;
        /**
         * One presenter per tab. It is attached in initViews and detached in onDestroy.
         */
        private final OrderListPresenter presenter = new OrderListPresenter();
        /**
         * Stays false until the first onResume, so the first resume does not add a second load.
         */
        private boolean resumedBefore;

        /** A cancelled or restored order (what 2) reloads the list. */
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    loadData();
                }
            }
        };

        @Override
        protected View createContentView() {
            return AppUtils.inflate(R.layout.activity_zikaoall);
        }

        @Override
        protected void initViews(View view) {
            orderList = (ListView) view.findViewById(R.id.lv_zikaoall);
            emptyView = view.findViewById(R.id.zikaoall_null_show);
            // The adapter gets the handler so its row actions can ask for a reload. The 1 selects
            // normal orders, the same value used by the request and by setOrders below.
            adapter = new OrderListAdapter(getActivity(), handler, 1);
            orderList.setAdapter(adapter);
            presenter.attachView(this);
        }

        @Override
        protected void loadData() {
            // Matches its tab by fragment identity. For example, the 已取消 tab has type 2, so
            // TAB_STATES[2] = "2" is requested, while 全部 sends an empty state.
            for (TabInfo tab : ((MyDindanZikaoActivity) getActivity()).tabs) {
                if (tab.fragment == this) {
                    presenter.requestOrders(AppUtils.getExamId(), "", "1", TAB_STATES[tab.getType()]);
                }
            }
        }

        /** The tab shows the current orders whenever it is shown and whenever the screen resumes. */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Loading only happens for a tab that is both visible and resumed; before the fragment
            // is resumed, nothing is loaded here.
            if (isVisibleToUser && isResumed()) {
                loadData();
            }
        }

        /** The first resume follows the load of onViewCreated; a later one (back on the screen) loads the shown tab again. */
        @Override
        public void onResume() {
            super.onResume();
            if (resumedBefore && getUserVisibleHint()) {
                loadData();
            }
            resumedBefore = true;
        }

        @Override
        public void showOrders(MyOrderZikaoBean orders) {
            // A nonzero ResultCode, a null Data or an empty Data all show the empty view instead
            // of the list.
            boolean empty = orders.ResultCode != 0 || orders.Data == null || orders.Data.isEmpty();
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            orderList.setVisibility(empty ? View.GONE : View.VISIBLE);
            adapter.setOrders(orders.Data, 1);
            adapter.notifyDataSetChanged();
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
        public void onDestroy() {
            // The presenter is detached before super.onDestroy, so late presenter callbacks no
            // longer reach this fragment's views.
            presenter.detachView();
            super.onDestroy();
        }
    }
}
