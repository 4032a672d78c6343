/*
 * Shows the points page as a plain title-bar layout titled 我的积分 by initTitleBar.
 */
package cn.miteren.interf;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 我的积分页面
 */
public class Activity_JifenMain extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("我的积分");
    }
}
