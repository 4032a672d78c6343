/*
 * Gives the web screen a fixed title and takes the url it loads from the launching intent.
 */
package cn.miteren.activity;

/**
 * 押题资料页面：加载给定的资料网址
 */
public class YatiLookDetailActivity extends Activity_WebView {

    @Override
    protected void initIntentData() {
        title = "押题资料";
        // If the downloadUrl extra is missing, url is null.
        url = getIntent().getStringExtra("downloadUrl");
    }
}
