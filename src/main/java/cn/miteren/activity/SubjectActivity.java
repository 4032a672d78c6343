/*
 * Shows one collection type's questions in two ways: an expandable chapter and section list, and a
 * list of the latest questions. initIntentData reads the title and type. initViews builds both
 * adapters with this activity as their click listener, and initNetData fetches both lists through
 * TestPaperApi. Clicks come back through collectClassfiClick and latestItemClick, which either
 * open an exercise filtered by type and by chapter, section or question, or reload the latest list
 * in full.
 */
package cn.miteren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.google.gson.Gson;

import cn.miteren.adapter.CollectClassfiAdapter;
import cn.miteren.adapter.LatestCollectAdapter;
import cn.miteren.bean.CollectChapterAndSectionBean;
import cn.miteren.bean.LatestCollectBean;
import cn.miteren.interf.OnCollectClassfiClick;
import cn.miteren.interf.OnLatestItemClick;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * 收藏、错题、历史、笔记页面，标题为调用方给出的标题. Shows the user's questions of the "type"
 * (1 收藏, 2 错题, 3 历史, 4 笔记) by chapter and section, and the latest of them; 测试 (or 查看)
 * opens them as an exercise.
 */
public class SubjectActivity extends BaseActivity implements OnCollectClassfiClick, OnLatestItemClick {

    private String title;
    /**
     * Defaults to 1 when the caller gives no type; it is sent as a string with every request and
     * every opened exercise.
     */
    private int type;
    private CollectClassfiAdapter classfiAdapter;
    private LatestCollectAdapter latestAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initViews() {
        // Fallback title used when the caller passes none; the raw title field, possibly null, is
        // what opened exercises receive.
        initTitleBar(title != null ? title : "收藏 错题 历史 笔记");
        // The chapter adapter is built for the same type the requests use.
        classfiAdapter = new CollectClassfiAdapter(type);
        classfiAdapter.setClassfiClickListener(this);
        ((ExpandableListView) findViewById(R.id.subject_collect_list)).setAdapter(classfiAdapter);
        latestAdapter = new LatestCollectAdapter();
        latestAdapter.setItemClickListener(this);
        RecyclerView latest = (RecyclerView) findViewById(R.id.subject_latest_rcv);
        latest.setLayoutManager(new LinearLayoutManager(this));
        latest.setAdapter(latestAdapter);
    }

    @Override
    protected void initNetData() {
        TestPaperApi.answer(TestPaperApi.get("Collect/GetChapters", "type", "" + type), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null body is dropped without a message, and the list keeps what it showed.
                if (body != null) {
                    classfiAdapter.setGroupList(new Gson().fromJson(body, CollectChapterAndSectionBean.class).Data);
                    classfiAdapter.notifyDataSetChanged();
                }
            }
        });
        // Starts with only the latest questions; the full list loads when 查看全部 is tapped.
        loadLatest(false);
    }

    /** The latest questions, or all of them; 查看全部 shows while some are left out. */
    private void loadLatest(boolean all) {
        TestPaperApi.answer(TestPaperApi.get("Collect/GetLatest", "type", "" + type, "all", all ? "1" : "0"), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body != null) {
                    LatestCollectBean.LatestCollectData data = new Gson().fromJson(body, LatestCollectBean.class).Data;
                    // The second argument tells whether items were left out; e.g. Total 25 with 10
                    // returned gives true, while all=1 with 25 returned gives false.
                    latestAdapter.setCollectData(data.List, data.Total > data.List.size());
                    latestAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void collectClassfiClick(boolean isChapter, String chapterId, String sectionId) {
        // Opens an exercise of this type, limited to the clicked chapter and section ids as given.
        TestPaperLoader.openExercise(this, title, "collectType", "" + type, "chapterId", chapterId, "sectionId", sectionId);
    }

    @Override
    public void latestItemClick(boolean lookAll, String questionId) {
        // lookAll marks the 查看全部 item: it reloads the full list instead of opening a question.
        if (lookAll) {
            loadLatest(true);
        } else {
            TestPaperLoader.openExercise(this, title, "collectType", "" + type, "questionId", questionId);
        }
    }
}
