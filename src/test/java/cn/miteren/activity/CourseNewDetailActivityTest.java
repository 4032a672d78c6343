/*
 * Checks that the course detail screen shows the "courseTitle" extra in its bar and loads the
 * "courseUrl" extra into its WebView. These keys differ from the "title" and "url" keys of the
 * plain web page screen.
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
public class CourseNewDetailActivityTest {

    @Test
    public void showsCourseTitleAndLoadsCourseUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseNewDetailActivity.class);
        intent.putExtra("courseUrl", "http://localhost:8090/fenqi?order=A100");
        intent.putExtra("courseTitle", "分期信息");
        CourseNewDetailActivity activity = Robolectric.buildActivity(CourseNewDetailActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.textview_title_bar);
        assertEquals("分期信息", title.getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.screen_webview);
        // The URL is compared in full, query string included, so the order parameter must reach
        // loadUrl unchanged.
        assertEquals("http://localhost:8090/fenqi?order=A100", shadowOf(webView).getLastLoadedUrl());
    }
}
