/*
 * Shows the 答题提醒 screen, which is the shared titled layout with only its title set in initViews.
 */
package cn.miteren.FindPager;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 答题提醒页面
 */
public class EveryDay_remind extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("答题提醒");
    }
}
