/*
 * Shows only a title bar reading 专属老师 on the shared titled-screen layout, and reads no intent
 * data.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 专属老师页面
 */
public class ZhunShuTeachActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // The same generic titled layout that ZhentiActivity uses.
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("专属老师");
    }
}
