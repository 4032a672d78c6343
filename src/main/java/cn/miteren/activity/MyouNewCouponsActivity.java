/*
 * Shows three coupon tabs in a ViewPager with TabLayout titles. Each page's coupons load when that
 * page's view is created. The page index travels in the fragment arguments as position, and
 * loadCoupons reads it back to choose the state to request. A fragment lifecycle callback links
 * view creation to the network call, so the pages never request their own data.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.miteren.bean.CouponsBean;
import cn.miteren.fragment.CouponsFragment;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的优惠券页面: one CouponsFragment page per coupon state (its "position"); each page gets the
 * coupons of its state once its view exists.
 */
public class MyouNewCouponsActivity extends BaseActivity {

    /**
     * The index is the page position: 0 is 未使用, 1 is 已使用 and 2 is 已过期.
     */
    private static final String[] STATES = {"未使用", "已使用", "已过期"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initViews() {
        initTitleBar("我的优惠券");
        // Registered before the adapter is set, so the first pages' views are caught. false limits
        // the callback to this manager's own fragments, not their children. Each such fragment is
        // cast to CouponsFragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                loadCoupons((CouponsFragment) f);
            }
        }, false);
        ViewPager pager = (ViewPager) findViewById(R.id.coupons_pager);
        // A limit that covers all pages keeps every page alive. Each view is therefore created,
        // and its coupons requested, once rather than on every swipe back.
        pager.setOffscreenPageLimit(STATES.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putInt("position", position);
                CouponsFragment fragment = new CouponsFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return STATES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return STATES[position];
            }
        });
        ((TabLayout) findViewById(R.id.coupons_tabs)).setupWithViewPager(pager);
    }

    private void loadCoupons(final CouponsFragment fragment) {
        ApiService.getCoupons(fragment.getArguments().getInt("position")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // Only a delivered 2xx response is parsed and handed to the page. Anything
                        // else shows the network hint and leaves the page as it was.
                        if (!result.isError() && result.response().isSuccessful()) {
                            fragment.setCoupons(new Gson().fromJson(result.response().body(), CouponsBean.class));
                        } else {
                            toastHelper.showToast(getString(R.string.check_net));
                        }
                    }
                });
    }
}
