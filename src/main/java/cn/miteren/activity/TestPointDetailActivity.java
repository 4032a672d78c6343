/*
 * Test-point detail screen that titles itself and then opens the product's test-point exercise
 * through TestPaperLoader.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 考点详情页面
 */
public class TestPointDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("考点详情");
    }

    /** Opens the product's (id) test points as an exercise. */
    @Override
    protected void initNetData() {
        // Both extras are read as Serializable and turned into text with String.valueOf, so an
        // absent id or SysClassId is sent as "null".
        TestPaperLoader.openExercise(this, "考点详情", "productsId", String.valueOf(getIntent().getSerializableExtra("id")),
                "classId", String.valueOf(getIntent().getSerializableExtra("SysClassId")));
    }
}
