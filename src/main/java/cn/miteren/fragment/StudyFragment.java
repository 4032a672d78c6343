/*
 * Find tab page: createContentView inflates fragment_find, and initViews puts the title 发现 on a
 * TitleBar built over that view.
 */
package cn.miteren.fragment;

import android.view.View;

import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The main screen's find tab ("发现"): its title bar.
 */
public class StudyFragment extends BaseFragment {

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.fragment_find);
    }

    @Override
    protected void initViews(View view) {
        new TitleBar(view).setTitle("发现");
    }
}
