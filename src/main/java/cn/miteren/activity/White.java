/*
 * Registers with SysApplication, shows a long success toast and finishes at once in onCreate.
 * onDestroy removes it from that list again.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 提示添加提醒成功后关闭的页面
 */
public class White extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white);
        // Registering here pairs with removeActivity in onDestroy, so the page stays on
        // SysApplication's list only while it exists.
        SysApplication.getInstance().addActivity(this);    // 加入Activity 管理

        Toast.makeText(this, "添加提醒成功！", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);        // 从Activity管理中删除
    }

}
