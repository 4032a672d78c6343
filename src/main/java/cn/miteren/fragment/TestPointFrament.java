/*
 * Lists the current subject's test points from TestPoint/GetTestPoints and opens a point's
 * exercise by its SectionID on tap. loadData runs on the bus's StudyFragment_Refresh event and on
 * resume while the tab shows. Each answer also fills the shared lastStudy bean with status 3,
 * which is posted as StudyFragment_Continue_LastStudy when the tab becomes visible or when an
 * answer arrives while it is visible. visibleToUser, set by setUserVisibleHint, gates both the
 * resume reload and the posts.
 */
package cn.miteren.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.miteren.activity.TestPointActivity;
import cn.miteren.bean.ChapterLastStudyBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.retrofit.testpaper.TestPaperLoader;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.RxBus;
import cn.miteren.view.ListViewOnMeasure;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The study home's "考点练习" tab: the chosen subject's test points; a tap starts that point's
 * practice. While the tab shows, the point practised last feeds the continue bar (status 3).
 */
public class TestPointFrament extends BaseFragment {

    private ListViewOnMeasure testPointList;
    /**
     * Holds the last value given to setUserVisibleHint; it stays false until the pager first marks
     * this tab visible.
     */
    private boolean visibleToUser;
    /**
     * One bean is reused for every post, so before the first answer it posts the bean's initial
     * field values.
     */
    private ChapterLastStudyBean lastStudy = new ChapterLastStudyBean();

    @Override
    protected View createContentView() {
        testPointList = new ListViewOnMeasure(getActivity());
        return testPointList;
    }

    @Override
    protected void initViews(View view) {
        RxBus.getInstance().register("StudyFragment_Refresh", String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        loadData();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // getView() is null before createContentView has run, so a hint that comes earlier posts
        // nothing; the answer path posts later instead.
        if (isVisibleToUser && getView() != null) {
            RxBus.getInstance().post("StudyFragment_Continue_LastStudy", lastStudy);
        }
    }

    /** Back from a practice, the tab showing asks again for the point practised last. */
    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        TestPaperApi.answer(TestPaperApi.get("TestPoint/GetTestPoints", "subjectId", AppUtils.getSubjectId()), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null body or a detached fragment, which has no activity for the adapter, drops
                // the answer.
                if (body == null || getActivity() == null) {
                    return;
                }
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                final JsonArray points = answer.getAsJsonArray("Data");
                final String[] names = TestPointActivity.names(points);
                testPointList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                // names and points share indexes, so a row's position picks that same point's
                // SectionID.
                testPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TestPaperLoader.openExercise(getActivity(), names[position],
                                "sectionId", points.get(position).getAsJsonObject().get("SectionID").getAsString());
                    }
                });
                // The answer must carry LastStudyId and LastStudyTitle; status 3 marks the bean as
                // a test-point study for the continue bar.
                lastStudy.lastStudyId = answer.get("LastStudyId").getAsString();
                lastStudy.lastTitle = answer.get("LastStudyTitle").getAsString();
                lastStudy.status = 3;
                if (visibleToUser) {
                    RxBus.getInstance().post("StudyFragment_Continue_LastStudy", lastStudy);
                }
            }
        });
    }
}
