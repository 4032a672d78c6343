/*
 * Question-detail screen that only titles itself, then hands the product's paper to
 * TestPaperLoader.openPaper.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 试题详情页面
 */
public class TestDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initViews() {
        initTitleBar("试题详情");
    }

    /** Opens the product's paper (TagID, ProductsId) as an exam at the page the user left. */
    @Override
    protected void initNetData() {
        // ProductsId is read as Serializable and turned into text with String.valueOf, so a
        // missing extra is sent as the string "null"; the title argument is null.
        TestPaperLoader.openPaper(this, null, "TagID", getIntent().getStringExtra("TagID"),
                "ProductsId", String.valueOf(getIntent().getSerializableExtra("ProductsId")));
    }
}
