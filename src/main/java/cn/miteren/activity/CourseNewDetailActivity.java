package cn.miteren.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 课程网页页面：在给定标题下加载给定的课程网址
 */
public class CourseNewDetailActivity extends BaseActivity {

    private String title;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_web;
    }

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("courseTitle");
        url = getIntent().getStringExtra("courseUrl");
    }

    @Override
    protected void initViews() {
        initTitleBar(title != null ? title : "课程详情");
        WebView webView = (WebView) findViewById(R.id.screen_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // An empty address (e.g. a missing QrCodeUrl) leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
