/*
 * Requests the exam list and shows each exam's Name in a plain list. On a pick, it passes that
 * exam's ID and a MainActivity intent to SessionHelper. The parsed array is captured by the click
 * listener, so list positions map straight back to exam objects.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.miteren.retrofit.SessionHelper;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * The exam choice: lists the server's exams; a pick stores the exam and its first subject
 * (SessionHelper.startSubjectActivity) and opens the main screen.
 */
public class SelectExamActivity extends BaseActivity {
    /**
     * Found in initViews; it only gets rows once the response arrives.
     */
    ListView examList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_exam;
    }

    @Override
    protected void initViews() {
        initTitleBar("选择考试");
        examList = (ListView) findViewById(R.id.select_exam_list);
    }

    @Override
    protected void initNetData() {
        TestPaperApi.answer(TestPaperApi.get("Exam/GetExams"), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null body means the request failed; the list then stays empty.
                if (body == null) {
                    toastHelper.showToast(getString(R.string.check_net));
                    return;
                }
                // Expects an object whose Data array holds items with Name and ID.
                final JsonArray exams = new Gson().fromJson(body, JsonObject.class).getAsJsonArray("Data");
                String[] names = new String[exams.size()];
                // names[i] comes from exams[i], so a click at position i picks that same exam.
                for (int i = 0; i < names.length; i++) {
                    names[i] = exams.get(i).getAsJsonObject().get("Name").getAsString();
                }
                examList.setAdapter(new ArrayAdapter<>(SelectExamActivity.this, android.R.layout.simple_list_item_1, names));
                examList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SelectExamActivity.this, MainActivity.class);
                        SessionHelper.startSubjectActivity(exams.get(position).getAsJsonObject().get("ID").getAsString(),
                                SelectExamActivity.this, intent);
                    }
                });
            }
        });
    }
}
