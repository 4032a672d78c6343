/*
 * Study-coin recharge screen: shares the activity_screen_title layout and only sets the title bar
 * to 学币充值; nothing is loaded.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 学币充值页面
 */
public class XuebiRechargerActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("学币充值");
    }
}
