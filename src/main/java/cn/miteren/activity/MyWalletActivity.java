/*
 * Shows the user's wallet balance, coupon count and a pull-to-refresh list of account records, all
 * loaded through a WalletPresenter that reports back through showWalletInfo and
 * showAccountRecords. initViews binds the views, attaches the presenter and requests both the
 * summary and page 1 of records. onResume asks for the summary again once the presenter exists.
 * Pulling down resets pageNum to 1 and pulling up increments it. showAccountRecords then either
 * replaces or extends the shared records list according to pageNum and hands it to the inner
 * WalletAdapter.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.AccountRecordBean;
import cn.miteren.bean.WalletUserBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.mvp.presenter.WalletPresenter;
import cn.miteren.retrofit.mvp.view.wallet.WalletView;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements WalletView {
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.tv_wallet_money)
    TextView tvWalletMoney;
    @BindView(R.id.lv_wallet)
    PullToRefreshListView lvWallet;
    @BindView(R.id.chongxuebi)
    TextView chunXuebi;
    @BindView(R.id.xuebi_ll)
    LinearLayout llXuebi;
    private ListView listView;
    private WalletAdapter adapter;
    /**
     * Shared by reference with the adapter through setRecords: page 1 replaces it with the
     * response list, and later pages are appended to that same list object.
     */
    private List<AccountRecordBean.Data.AccountRecordList> records;
    private WalletPresenter presenter;
    /**
     * Last page requested, 1-based, and sent to the presenter as a decimal string;
     * showAccountRecords reads it to decide between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is only created in initViews, so this check skips the call if onResume
        // runs first; otherwise balance and coupon count are fetched again each time the screen
        // resumes.
        if (presenter != null) {
            presenter.getWalletInfo();
        }


    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        presenter = new WalletPresenter();
        presenter.attachView(this);
        refreshUpdateTime();
        adapter = new WalletAdapter();
        listView = lvWallet.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        presenter.getWalletInfo();
        lvWallet.onPullDownRefreshComplete();
        lvWallet.onPullUpRefreshComplete();
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("钱包");
        titleBar.getBackImage();
        // Created after the first requests were issued; a successful page 1 response overwrites
        // this reference anyway.
        records = new ArrayList<>();
        lvWallet.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshUpdateTime();
                // Restarting at 1 makes showAccountRecords replace the list rather than append to
                // it.
                pageNum = 1;
                presenter.getAccountRecords(pageNum+"");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshUpdateTime();
                // Incremented before the request so the response is appended; after pages 1 and 2
                // have loaded, a pull-up sends "3".
                pageNum++;
                presenter.getAccountRecords(pageNum+"");
            }
        });
        refreshUpdateTime();
        listView = lvWallet.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        // Initial load of page 1, with pageNum still at its starting value.
        presenter.getAccountRecords(pageNum+"");
        lvWallet.onPullDownRefreshComplete();
        lvWallet.onPullUpRefreshComplete();
       // When LogUtils.payChannel is 1, the xuebi row is hidden.
       if(LogUtils.payChannel==1){
           llXuebi.setVisibility(View.GONE);
       }
    }

    @Override
    protected void initNetData() {
    }


    /**
     * Adapter over whatever list setRecords last received; it keeps no copy, so changes to that
     * list show only after notifyDataSetChanged.
     */
    class WalletAdapter extends BaseAdapter {
        public List<AccountRecordBean.Data.AccountRecordList> records;

        @Override
        public int getCount() {
            // Gives 0 while records is still null (the size call throws and the exception is
            // swallowed) or empty, otherwise the list size.
            int count = 0;
            try {
                if (records.size() > 0)
                    count = records.size();
            } catch (Exception e) {

            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WalletViewHolder holder;
            // Rows are recycled: a new row is inflated once and its holder stored as the view tag,
            // and reused rows fetch that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.item_wallet, null);
                holder = new WalletViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WalletViewHolder) convertView.getTag();
            }
            try {
                // The amount string is shown with the 学币 unit appended; if any lookup here throws,
                // the row keeps the texts it already had.
                holder.moneyText.setText(records.get(position).VariAmountString + "学币");
                holder.timeText.setText(records.get(position).CreateTime);
                holder.typeText.setText(records.get(position).Discription);
            } catch (Exception e) {

            }

            return convertView;
        }

        public void setRecords(List<AccountRecordBean.Data.AccountRecordList> records) {
            this.records = records;
        }
    }

    static class WalletViewHolder {
        private TextView typeText;
        private TextView timeText;
        private TextView moneyText;

        public WalletViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.tv_wallettype);
            timeText = (TextView) view.findViewById(R.id.tv_wallettime);
            moneyText = (TextView) view.findViewById(R.id.tv_walletmoney);
        }
    }

    /**
     * Sets the refresh header's last-updated label to the current time in year-month-day
     * hour:minute form, called before each load.
     */
    public void refreshUpdateTime() {
        //刷新时的时间文本
        String lastTime = AppUtils.formatCurrentTime("yyyy-MM-dd HH:mm");
        lvWallet.setLastUpdatedLabel(lastTime);
    }

    /**
     * tv_wallet_money and lv_wallet are bound here but have no case in the switch, so clicks on
     * them do nothing.
     */
    @OnClick({R.id.imageview_title_back, R.id.tv_wallet_money, R.id.tv_coupons, R.id.chongxuebi, R.id.lv_wallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coupons:
               startActivity(new Intent(AppUtils.getContext(),MyouNewCouponsActivity.class));
                break;
            case R.id.chongxuebi:
                startActivity(new Intent(AppUtils.getContext(), XuebiRechargerActivity.class));
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    public void showWalletInfo(WalletUserBean walletUserBean) {
        // State 1 means success: TotalMoney is shown with the 元 unit and YHCardCount as the coupon
        // count; any other state toasts the server message.
        if (walletUserBean.State == 1) {
            tvWalletMoney.setText(walletUserBean.Data.TotalMoney + "元");
            tvCoupons.setText("优惠券：" + walletUserBean.Data.YHCardCount + "张");
        } else {
            toastHelper.showToast(walletUserBean.Message);
        }
    }

    @Override
    public void showAccountRecords(AccountRecordBean accountRecordBean) {
        if (accountRecordBean.State == 1) {
            // Page 1 takes the response list as the new records; later pages append to the
            // existing list.
            if (pageNum == 1) {
                records = accountRecordBean.Data.AccountRecordList;
            } else {
                records.addAll(accountRecordBean.Data.AccountRecordList);
            }
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        } else {
            toastHelper.showToast(accountRecordBean.Message);
            // A failed later page steps pageNum back, so the next pull-up asks for the same page
            // again; for example, if page 3 fails, pageNum returns to 2.
            if (pageNum > 1) pageNum--;
        }
        // Both refresh indicators are closed on success and on failure, so the list leaves its
        // loading state after every response handled here.
        lvWallet.onPullDownRefreshComplete();
        lvWallet.onPullUpRefreshComplete();
    }

    @Override
    public void showLoading() {
        // loadingDialog comes from BaseActivity; it is shown only if it exists.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String s) {
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // passing null on.
        toastHelper.showToast("" + s);
    }

    @Override
    public void onStatus(int errorCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the SysApplication instance through removeActivity.
        SysApplication.getInstance().removeActivity(this);
    }
}
