package cn.miteren.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 押题资料页面：加载给定的资料网址
 */
public class YatiLookDetailActivity extends BaseActivity {

    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_web;
    }

    @Override
    protected void initIntentData() {
        url = getIntent().getStringExtra("downloadUrl");
    }

    @Override
    protected void initViews() {
        initTitleBar("押题资料");
        WebView webView = (WebView) findViewById(R.id.screen_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // A product without a file (FileUrl null or empty) leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
