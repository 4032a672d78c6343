/*
 * Hosts the installment-order screen as a ViewPager with a single page: a MyFenqiViewFragment in
 * MOren mode, titled "全部". initViews builds the page list, gives it to ZhongChouPagerAdapter
 * through the child fragment manager, links the TabLayout to the pager, and then hides the tab
 * strip so only the page shows.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.miteren.adapter.ZhongChouPagerAdapter;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分期订单
 */
public class MyFenqiFragment extends BaseFragment {
    @BindView(R.id.zhongdin_tablayout)
    TabLayout zhongdinTablayout;
    @BindView(R.id.zhongdin_viewpager)
    ViewPager zhongdinViewpager;

    ZhongChouPagerAdapter pagerAdapter;

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.fragment_zhongchou_dindan_list);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(MyFenqiViewFragment.newInstance(MyFenqiViewFragment.FenqiSignType.MOren));
        // The page list and the title array each hold one entry and are paired by index, so adding
        // a page means adding a title too.
        pagerAdapter = new ZhongChouPagerAdapter(getChildFragmentManager(), list, new String[]{"全部"});
        zhongdinViewpager.setAdapter(pagerAdapter);
        // With a limit of 1, one page on each side of the current page is kept alive.
        zhongdinViewpager.setOffscreenPageLimit(1);
        zhongdinTablayout.setupWithViewPager(zhongdinViewpager);
        zhongdinTablayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }
}
