/*
 * Reuses Activity_WebView, taking the title from "courseTitle" (default 课程详情) and the address from
 * "courseUrl".
 */
package cn.miteren.activity;

/**
 * 课程网页页面：在给定标题下加载给定的课程网址
 */
public class CourseNewDetailActivity extends Activity_WebView {

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("courseTitle");
        if (title == null) {
            title = "课程详情";
        }
        url = getIntent().getStringExtra("courseUrl");
    }
}
