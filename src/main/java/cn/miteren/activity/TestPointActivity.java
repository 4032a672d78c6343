/*
 * Test-point screen with two modes, chosen from the intent extras in initNetData. With radioType
 * it fetches all test points and lists them by chapter and section name; a tap posts the chosen
 * point's chapter and section ids for QuestionId, then finishes with result 1. Otherwise it hands
 * off to TestPaperLoader.openExercise: by lastStudyId when present, or else by ProductsId as
 * classId and TagID as tagId. Both network steps show the check_net toast and stay on screen when
 * the body is null.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * 考点练习页面，标题为调用方给出的产品标题. Opened with "typeid" (ProductsId: the product's exam, SysClassId; TagID) or
 * "lastStudyId" it opens that test-point exercise; opened with "radioType" and "QuestionId" (from a
 * question without test point) it lists the test points, marks the question with the one picked
 * and returns result 1.
 */
public class TestPointActivity extends BaseActivity {

    private String title;
    /**
     * Set only when a question is being marked; it picks the 标记考点 fallback title and is sent by
     * mark.
     */
    private String questionId;
    private ListView testPointList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_point;
    }

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("title");
        questionId = getIntent().getStringExtra("QuestionId");
    }

    @Override
    protected void initViews() {
        // Title order: the caller's title, else 标记考点 when a question is being marked, else 考点练习.
        initTitleBar(title != null ? title : questionId != null ? "标记考点" : "考点练习");
        testPointList = (ListView) findViewById(R.id.test_point_list);
    }

    @Override
    protected void initNetData() {
        // radioType is checked first, so it wins over lastStudyId and the product extras when
        // several are present.
        if (getIntent().hasExtra("radioType")) {
            loadTestPoints();
        } else if (getIntent().hasExtra("lastStudyId")) {
            // A resumed exercise always uses the fixed title 考点练习, not the caller's title.
            TestPaperLoader.openExercise(this, "考点练习", "lastStudyId", getIntent().getStringExtra("lastStudyId"));
        } else {
            TestPaperLoader.openExercise(this, title, "classId", getIntent().getStringExtra("ProductsId"),
                    "tagId", getIntent().getStringExtra("TagID"));
        }
    }

    private void loadTestPoints() {
        TestPaperApi.answer(TestPaperApi.get("TestPoint/GetTestPoints"), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null) {
                    toastHelper.showToast(getString(R.string.check_net));
                    return;
                }
                // Final so the click listener below reads the same array the adapter was built
                // from; list position i is points element i.
                final JsonArray points = new Gson().fromJson(body, JsonObject.class).getAsJsonArray("Data");
                testPointList.setAdapter(new ArrayAdapter<>(TestPointActivity.this, android.R.layout.simple_list_item_1, names(points)));
                testPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mark(points.get(position).getAsJsonObject());
                    }
                });
            }
        });
    }

    /** The test points' names: chapter and section. */
    public static String[] names(JsonArray points) {
        // One name per point, in array order, and an empty array gives an empty list; e.g.
        // ChapterName 第一章 and SectionName 第一节 give "第一章  第一节" with two spaces between them.
        String[] names = new String[points.size()];
        for (int i = 0; i < names.length; i++) {
            JsonObject point = points.get(i).getAsJsonObject();
            names[i] = point.get("ChapterName").getAsString() + "  " + point.get("SectionName").getAsString();
        }
        return names;
    }

    private void mark(JsonObject point) {
        TestPaperApi.answer(TestPaperApi.post("Question/MarkTestPoint", "questionId", questionId,
                "chapterId", point.get("ChapterID").getAsString(), "sectionId", point.get("SectionID").getAsString()), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null) {
                    toastHelper.showToast(getString(R.string.check_net));
                    return;
                }
                // Result 1 reports the question as marked; a failed request returns earlier and
                // leaves the screen open for another try.
                setResult(1);
                finish();
            }
        });
    }
}
