/*
 * Shows a web page under a title, both taken from the "title" and "url" extras. Subclasses
 * override initIntentData to fill the two protected fields from other extras. initViews turns on
 * JavaScript, keeps navigation inside the WebView and loads the address when one is given.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 网页页面：在给定标题下加载给定的网址
 */
public class Activity_WebView extends BaseActivity {

    /** Read from the extras in initIntentData; screens that show a page of their own set them there. */
    protected String title;
    protected String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_web;
    }

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews() {
        // A missing "title" extra passes null to the title bar.
        initTitleBar(title);
        WebView webView = (WebView) findViewById(R.id.screen_webview);
        // JavaScript stays on for every page, including links followed inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // An empty address (no CCUrl stored, no QrCodeUrl, no file) leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
