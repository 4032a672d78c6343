package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 班级码页面
 */
public class ClassCodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("班级码");
    }
}
