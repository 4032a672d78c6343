/*
 * Loads the course packages for the chosen exam through CourseApi and lists each one's title,
 * price and buyer count. A tap opens SelfExamCourseDetailActivity with that package's ProductsId.
 * A null body means the request failed and shows the network-check text.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.List;

import cn.miteren.bean.RecordDetailBean;
import cn.miteren.retrofit.CourseApi;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;
import rx.functions.Action1;

/**
 * 选课中心页面：所选考试的课程套餐（名称、价格、购买人数），点一条打开它的课程页
 */
public class CurriculumNewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_curriculum_new;
    }

    @Override
    protected void initViews() {
        initTitleBar("选课中心");
    }

    @Override
    protected void initNetData() {
        CourseApi.send(CourseApi.get().getCoursePackages(CourseApi.params()), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null) {
                    toastHelper.showToast(AppUtils.getString(R.string.check_net));
                    return;
                }
                // Gson fills only the Data field of CoursePackages; any other fields in the reply
                // are ignored.
                final List<RecordDetailBean.RecordDetailData> packages = new Gson().fromJson(body, CoursePackages.class).Data;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(CurriculumNewActivity.this, android.R.layout.simple_list_item_1);
                for (RecordDetailBean.RecordDetailData pack : packages) {
                    // A package titled X with Price 99 and BuyCount 5 shows as "X", a line break,
                    // then "99元  5人已购买".
                    adapter.add(pack.Title + "\n" + pack.Price + "元  " + pack.BuyCount + "人已购买");
                }
                ListView listView = (ListView) findViewById(R.id.curriculum_lv);
                // The empty view appears when the reply holds no packages.
                listView.setEmptyView(findViewById(R.id.curriculum_empty));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(CurriculumNewActivity.this, SelfExamCourseDetailActivity.class);
                        // The position indexes packages directly because rows were added in the
                        // same order.
                        intent.putExtra("ProductsId", packages.get(position).ProductsId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /** Answer of Course/GetCoursePackages. */
    static class CoursePackages {
        /**
         * The only field read from the reply.
         */
        List<RecordDetailBean.RecordDetailData> Data;
    }
}
