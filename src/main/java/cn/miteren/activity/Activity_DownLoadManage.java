package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 下载管理页面
 */
public class Activity_DownLoadManage extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("下载管理");
    }
}
