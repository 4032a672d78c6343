package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 收藏、错题、历史、笔记页面，标题为调用方给出的标题
 */
public class SubjectActivity extends BaseActivity {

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
        initTitleBar(title != null ? title : "收藏 错题 历史 笔记");
    }
}
