/*
 * System-message screen: shares the activity_screen_title layout and only sets the title bar to
 * 系统消息; no data is loaded here.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 系统消息页面
 */
public class TongZhi_Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("系统消息");
    }
}
