/*
 * Checks that the web page screen takes its bar title and its URL from the "title" and "url"
 * extras. The activity is built with those extras, and the test reads back the title view and the
 * URL the WebView was asked to load.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.zikaojuzhentiku.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_WebViewTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WebView.class);
        intent.putExtra("title", "联系客服");
        intent.putExtra("url", "http://localhost:8090/kefu.html");
        Activity_WebView activity = Robolectric.buildActivity(Activity_WebView.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.textview_title_bar);
        assertEquals("联系客服", title.getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.screen_webview);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the test checks
        // the request without any network traffic.
        assertEquals("http://localhost:8090/kefu.html", shadowOf(webView).getLastLoadedUrl());
    }
}
