/*
 * Shows the purchase list screen, which is the shared titled layout with only its title set.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 课程购买列表页面
 */
public class Activity_buy_list extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("购买列表");
    }
}
