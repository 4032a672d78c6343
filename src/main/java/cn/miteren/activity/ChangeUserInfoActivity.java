/*
 * Shows the edit-profile screen, which is the shared titled layout with only its title set.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 修改个人信息页面
 */
public class ChangeUserInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("修改个人信息");
    }
}
