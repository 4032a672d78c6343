/*
 * Splash screen whose only work is one delayed hand-off. It is posted on splash_imageview, which
 * ButterKnife must already have bound when initNetData runs.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 启动页：显示启动图，随后有已选考试时进入首页，否则进入选择考试，并关闭自己
 */
public class SplashActivity extends BaseActivity {
    /**
     * Delay before leaving, in milliseconds: 2 seconds.
     */
    private static final long SPLASH_MILLIS = 2000;

    ImageView splash_imageview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initNetData() {
        splash_imageview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any non-empty stored exam id counts as chosen; a null or empty one sends the
                // user to SelectExamActivity.
                boolean examStored = !TextUtils.isEmpty(AppUtils.getExamId());
                startActivity(new Intent(SplashActivity.this, examStored ? MainActivity.class : SelectExamActivity.class));
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
