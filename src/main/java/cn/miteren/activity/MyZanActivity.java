/*
 * Lists the likes the user has received, with swipe-to-refresh, endless scrolling for further
 * pages, and deletion of one entry or all entries through a confirmation dialog. ZanPresenter
 * delivers each page to showNotices, which replaces the shared notices list on page 1 and appends
 * to it otherwise. The two delete callbacks then either reload page 1 or remove the chosen row.
 * pageNum and selectedPos carry state from the listeners into these callbacks.
 */
package cn.miteren.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.XiaoxiZanAdapter;
import cn.miteren.bean.GongGongBean;
import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.mvp.presenter.ZanPresenter;
import cn.miteren.retrofit.mvp.view.zan.ZanView;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.view.EndlessRecyclerOnScrollListener;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyZanActivity extends BaseActivity implements ZanView {
    @BindView(R.id.zan_rv)
    RecyclerView zanRv;
    @BindView(R.id.zan_swipe)
    SwipeRefreshLayout zanSwipe;
    @BindView(R.id.null_show)
    RelativeLayout nullShow;

    XiaoxiZanAdapter adapter;
    private ZanPresenter presenter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the row last tapped for deletion, -1 until a tap; onDeleteOneSuccess removes the
     * notice at this index.
     */
    private int selectedPos = -1;

    private List<NoticeMessageBean.NoticeMessageData> notices;

    /**
     * Starts as an empty list so the tap handler and the append branch of showNotices have a list
     * before the first response arrives.
     */
    public MyZanActivity() {
        this.notices = new ArrayList<>();
    }
    TitleBar titleBar;
    ImageView rightIcon;
    @Override
    public int getLayoutId() {
        return R.layout.activity_getzan;
    }

    @Override
    protected void initListeners() {

    }

    int pageNum = 1;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("我收到的赞");
        titleBar.getBackImage();
        rightIcon = titleBar.getRightImage();
        rightIcon.setImageResource(R.mipmap.delete);
        adapter = new XiaoxiZanAdapter();
         layoutManager = new LinearLayoutManager(AppUtils.getContext());
        zanRv.setLayoutManager(layoutManager);
        zanRv.setAdapter(adapter);
        nullShow.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new XiaoxiZanAdapter.OnZanItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (notices != null) {
                    selectedPos = pos;
                    // Mode 1 targets this one notice's Id, whereas the title-bar icon uses mode 2
                    // with an empty Id to clear everything.
                    AppUtils.showDeleteDialog(1, MyZanActivity.this, "确定清空该信息吗？", presenter, notices.get(pos).Id);
                    LogUtils.log("选择的位置：" + pos);
                }
            }
        });
        presenter = new ZanPresenter();
        presenter.attachView(this);
        presenter.getNotices(pageNum);
        zanSwipe.setColorSchemeResources(R.color.colorAccount);
        // The scroll listener supplies the next page number; storing it in pageNum makes
        // showNotices append instead of replace.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum = currentPage;
                presenter.getNotices(pageNum);

            }
        };
        zanSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the response replaces the list, and the scroll
                // listener is reset for fresh paging.
                pageNum = 1;
                zanSwipe.setRefreshing(true);
                presenter.getNotices(pageNum);
                if (pageNum == 1) {
                    scrollListener.reset();
                }
            }
        });
        zanRv.addOnScrollListener(scrollListener);
        // pageNum is still 1 here, so the listener is always reset once after setup.
        if(pageNum==1){
            scrollListener.reset();
        }


    }

    @Override
    protected void initNetData() {

    }

    @OnClick({R.id.imageview_title_back, R.id.imageView_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_title_right:
                AppUtils.showDeleteDialog(2, this, "确定清空全部赞吗？", presenter, "");
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }

    }

    @Override
    public void showNotices(NoticeMessageBean noticeMessageBean) {
        // ResultCode 0 is success. A failed page 1 hides the clear-all icon and swaps the list for
        // the empty placeholder. A failed later page changes nothing except stopping the spinner.
        if (noticeMessageBean.ResultCode==0) {
            rightIcon.setVisibility(View.VISIBLE);
            if (pageNum == 1) {
                notices = noticeMessageBean.Data;

            } else {
                notices.addAll(noticeMessageBean.Data);
            }
            adapter.setData(notices);
            adapter.notifyDataSetChanged();
        } else if(pageNum == 1){
            rightIcon.setVisibility(View.GONE);
            nullShow.setVisibility(View.VISIBLE);
            zanSwipe.setVisibility(View.GONE);
        }
        zanSwipe.setRefreshing(false);

    }

    @Override
    public void onDeleteAllSuccess(String data) {
        LogUtils.log("删除数据:"+data);
        // The delete response arrives as raw JSON; a null parse or a nonzero ResultCode leaves the
        // list untouched.
        GongGongBean gongGongBean = new Gson().fromJson(data, GongGongBean.class);
        if (gongGongBean != null && gongGongBean.ResultCode==0) {
            toastHelper.showToast(gongGongBean.Message);
            pageNum = 1;
            // Reloading page 1 makes showNotices replace the list with what the server now holds.
            presenter.getNotices(pageNum);
        }

    }

    @Override
    public void onDeleteOneSuccess(String data) {
        LogUtils.log("删除单个数据:"+data);
        GongGongBean gongGongBean = new Gson().fromJson(data, GongGongBean.class);
        if (gongGongBean != null && gongGongBean.ResultCode==0) {
            toastHelper.showToast(gongGongBean.Message);
            // selectedPos indexes the same list object the adapter was given, so removing from it
            // and notifying drops the row on screen.
            notices.remove(selectedPos);
            adapter.notifyDataSetChanged();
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
    public void onStatus(int errorCode) {

    }


}
