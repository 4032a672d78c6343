/*
 * Lists the courses the user watched recently, or shows an empty-state layout with a link to the
 * course selection screen. The activity serves as the view of a CourseHistoryPresenter: initViews
 * attaches it and requests the history, and onResume requests it again. The HistoryView methods
 * below receive the presenter's results, loading state and messages. A ResultCode of 0 fills the
 * RecyclerView adapter; any other code hides the list.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.ZuiJinLookAdapter;
import cn.miteren.bean.CourseHistoryLookBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.mvp.contract.CourseHistoryContract;
import cn.miteren.retrofit.mvp.presenter.CourseHistoryPresenter;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

public class ZuiJinLookActivity extends BaseActivity implements CourseHistoryContract.HistoryView {

    @BindView(R.id.null_show_look)
    LinearLayout nullShow;
    @BindView(R.id.zuijin_lookrl)
    RecyclerView zuijinLookrl;
    /**
     * Not bound by ButterKnife; it is built in initViews around this activity's title views.
     */
    TitleBar titleBarHelper;
    @BindView(R.id.xuanke_look)
    TextView xuankeLook;
    private CourseHistoryPresenter historyPresenter;
    /*
    * 历史记录的适配器
    * */
    ZuiJinLookAdapter historyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zuijinkan;
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        titleBarHelper = new TitleBar(this);
        titleBarHelper.setTitle("最近观看");
        titleBarHelper.getBackImage();
        zuijinLookrl.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ZuiJinLookAdapter(this);
        zuijinLookrl.setAdapter(historyAdapter);
        historyPresenter = new CourseHistoryPresenter();
        // The view is attached before loadHistory so the presenter has somewhere to deliver the
        // result.
        historyPresenter.attachView(this);
        historyPresenter.loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects what was just watched; on first start this
        // runs after the load in initViews, so history loads twice.
        historyPresenter.loadHistory();
    }

    @Override
    protected void initNetData() {

    }


    @OnClick({R.id.xuanke_look, R.id.imageview_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageview_title_back:
                // The title back button just finishes this screen.
                ZuiJinLookActivity.this.finish();
                break;
            case R.id.xuanke_look:
                //选课中心
                startActivity(new Intent(AppUtils.getContext(), CurriculumNewActivity.class));
                break;
        }
    }

    @Override
    public void showHistory(CourseHistoryLookBean courseHistoryBean) {
        // Any ResultCode other than 0 shows the empty state and hides the list, leaving the
        // adapter's previous data in place.
        if (courseHistoryBean.ResultCode == 0) {
            nullShow.setVisibility(View.GONE);
            zuijinLookrl.setVisibility(View.VISIBLE);
            // After the list is replaced, the full notifyDataSetChanged redraws every row.
            historyAdapter.setHistoryList(courseHistoryBean.Data);
            historyAdapter.notifyDataSetChanged();
        } else {
            nullShow.setVisibility(View.VISIBLE);
            zuijinLookrl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorCode(int id) {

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


}
