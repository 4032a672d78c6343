/*
 * Shows the question error-report screen, which is the shared titled layout with only its title
 * set.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 题目纠错页面
 */
public class ErrorCheckActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("题目纠错");
    }
}
