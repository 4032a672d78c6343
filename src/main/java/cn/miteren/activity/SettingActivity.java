/*
 * Settings screen: uses the shared activity_screen_title layout and sets the title bar text to 设置;
 * nothing else is loaded.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("设置");
    }
}
