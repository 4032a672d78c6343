/*
 * Shows the high-frequency questions screen. The intent's title heads the bar, and the question
 * set opens through TestPaperLoader with the exam class id and the question type.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 高频考点页面，标题为调用方给出的产品标题
 */
public class GaoPinActivity extends BaseActivity {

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
        // A missing title extra falls back to 高频考点 for the header only. initNetData still passes
        // the raw extra to the loader, and that value may be null.
        initTitleBar(title != null ? title : "高频考点");
    }

    /** Opens the exam's (SysClassId) high-frequency questions of the dindaType as an exercise. */
    @Override
    protected void initNetData() {
        // dindaType defaults to 2 when it is absent. It is sent as text, so the default goes out
        // as "2".
        TestPaperLoader.openExercise(this, title, "classId", getIntent().getStringExtra("SysClassId"),
                "dindaType", "" + getIntent().getIntExtra("dindaType", 2));
    }
}
