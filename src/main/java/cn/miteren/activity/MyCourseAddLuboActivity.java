/*
 * Fetches the user's courses and switches between an empty-state panel and a course list. The
 * response is parsed with Gson on the main thread. A failed transport or a non-success HTTP status
 * shows a network toast. A server error code or an empty list shows the empty panel instead. Both
 * views are filled by ButterKnife.bind in initViews, so that call must come before the response
 * callback uses them.
 */
package cn.miteren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的课程: the user's courses, or the empty view (courselubo_show) when there are none.
 */
public class MyCourseAddLuboActivity extends BaseActivity {

    /**
     * Bound by ButterKnife through MyCourseAddLuboActivity_ViewBinder. It stays null until
     * initViews calls bind.
     */
    RelativeLayout courseluboShow;
    ListView courseluboLv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course_lubo;
    }

    @Override
    protected void initViews() {
        initTitleBar("我的课程");
        ButterKnife.bind(this);
    }

    @Override
    protected void initNetData() {
        ApiService.getMyCourses().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // Parsing only happens for a delivered 2xx response. Any other outcome
                        // leaves bean null.
                        SubjectLuboBean bean = result.isError() || !result.response().isSuccessful() ? null
                                : new Gson().fromJson(result.response().body(), SubjectLuboBean.class);
                        if (bean == null) {
                            toastHelper.showToast(getString(R.string.check_net));
                            return;
                        }
                        // A ResultCode other than 0 is treated like having no courses, not like a
                        // network failure.
                        boolean none = bean.ResultCode != 0 || bean.Data == null || bean.Data.isEmpty();
                        courseluboShow.setVisibility(none ? View.VISIBLE : View.GONE);
                        courseluboLv.setVisibility(none ? View.GONE : View.VISIBLE);
                        if (!none) {
                            // A new adapter is built for each response and holds the received list
                            // as is.
                            courseluboLv.setAdapter(new CourseAdapter(bean.Data));
                        }
                    }
                });
    }

    /**
     * Closes the screen.
     */
    void onViewClicked() {
        finish();
    }

    /** Rows: title, class hours and how much is watched. */
    static class CourseAdapter extends BaseAdapter {
        private final List<SubjectLuboBean.SubjectLuboData> courses;

        CourseAdapter(List<SubjectLuboBean.SubjectLuboData> courses) {
            this.courses = courses;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public SubjectLuboBean.SubjectLuboData getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one, and inflates item_my_course
            // otherwise.
            View view = convertView != null ? convertView : AppUtils.inflate(R.layout.item_my_course);
            // For example, ClassHoursCount 12 and Progress 40 give the info text 共12课时  已学40%.
            SubjectLuboBean.SubjectLuboData course = getItem(position);
            ((TextView) view.findViewById(R.id.my_course_title)).setText(course.Title);
            ((TextView) view.findViewById(R.id.my_course_info)).setText(
                    "共" + course.ClassHoursCount + "课时  已学" + course.Progress + "%");
            return view;
        }
    }
}
