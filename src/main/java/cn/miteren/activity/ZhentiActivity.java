/*
 * Opens a past-exam paper screen. The intent's title, id and TagID extras name the paper, and the
 * title bar shows the title.
 */
package cn.miteren.activity;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 真题练习页面，标题为调用方给出的产品标题
 */
public class ZhentiActivity extends BaseActivity {

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_title;
    }

    @Override
    protected void initIntentData() {
        // The title is read before initViews, which uses it for the bar.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        // Without a title extra the bar shows 真题练习, but openPaper still receives the null title.
        initTitleBar(title != null ? title : "真题练习");
    }

    /** Opens the exam (id: the exam, TagID: the paper's tag) at the page the user left. */
    @Override
    protected void initNetData() {
        // Each value follows its key name, so the loader gets key/value pairs in this order.
        TestPaperLoader.openPaper(this, title, "id", getIntent().getStringExtra("id"), "TagID", getIntent().getStringExtra("TagID"));
    }
}
