/*
 * Hosts four ZhongChouListFragment pages, one per OrderType, in a ViewPager tied to a TabLayout.
 * It registers a listener with MyZikaoIndicatorFragmentActivity that can jump to the third tab,
 * and it forwards activity results to UMShareAPI.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.miteren.activity.MyZikaoIndicatorFragmentActivity;
import cn.miteren.adapter.ZhongChouPagerAdapter;
import cn.miteren.interf.ZhongChouDinDanInterface;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class ZhongchouDindanFragment extends BaseFragment{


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
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void initViews(View contentView) {
        // The page order must match the titles array: index 2 is YESMOMEY under "已完成".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ZhongChouListFragment.newInstance(ZhongChouListFragment.OrderType.ALLDINDAN));
        fragments.add(ZhongChouListFragment.newInstance(ZhongChouListFragment.OrderType.NONOMOMEY));
        fragments.add(ZhongChouListFragment.newInstance(ZhongChouListFragment.OrderType.YESMOMEY));
        fragments.add(ZhongChouListFragment.newInstance(ZhongChouListFragment.OrderType.TERMINATED));
        pagerAdapter = new ZhongChouPagerAdapter(getChildFragmentManager() ,fragments,new String[]{"全部", "众筹中", "已完成", "已终止"});
        zhongdinViewpager.setAdapter(pagerAdapter);
        // With four pages this keeps every page alive, so each page's setUserVisibleHint gate
        // decides when it loads.
        zhongdinViewpager.setOffscreenPageLimit(4);
        zhongdinTablayout.setupWithViewPager(zhongdinViewpager);

        // Registered through a static setter; the anonymous listener holds a reference to this
        // fragment.
        MyZikaoIndicatorFragmentActivity.setZhongChouListener(new ZhongChouDinDanInterface() {
            @Override
            public void zhongChouListType(int type) {
                // Only type 3 switches pages; any other type leaves the current tab.
                if(type == 3){
                    LogUtils.log("type默认选中进来了：："+ getActivity().getIntent().getIntExtra("type", 1));
                    zhongdinViewpager.setCurrentItem(2);
                    zhongdinTablayout.getTabAt(2).select();
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so it can finish its share or login callbacks.
        UMShareAPI.get( getActivity() ).onActivityResult(requestCode, resultCode, data);
    }
}
