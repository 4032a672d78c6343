package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 考点练习页面，标题为调用方给出的产品标题
 */
public class TestPointActivity extends BaseActivity {

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        initTitleBar(title != null ? title : "考点练习");
    }
}
