/*
 * Builds question-bank home 1: a title bar, two pager tabs that each hold a
 * TiKuModule2TestFragment, and an ability panel filled from TiKu/GetAbility for the stored
 * subject. Click handling is shared with TiKuModule2Fragment through the static initTitle and
 * onEntryClick. When another subject is picked in chooseSubject, it writes subjectId and
 * subjectName to SpUtils and retitles the bar, and on this screen it runs loadData again.
 */
package cn.miteren.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.SubjectActivity;
import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ShareDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * Question-bank home (module 1): the user's ability stats from the server, the entries to
 * collections, history, notes, errors and the rank, and the exercise tabs (the shop's lists).
 */
public class TiKuModule1Fragment extends BaseFragment {
    /**
     * A tab's position plus one is the shop type its list loads, so 练习推荐 loads type 1 and 考试推荐
     * loads type 2.
     */
    private static final String[] TABS = {"练习推荐", "考试推荐"};

    /**
     * Set through ButterKnife by TiKuModule1FragmentBinding; package-private so that binding, in
     * the same package, can reach them.
     */
    PagerSlidingTabStrip tiku_module_tablayout;
    ViewPager tiku_module_viewpager;
    TextView ability_fehshu;
    TextView ability_zhenqu;
    TextView ability_duiti;
    TextView ability_zongshu;
    TextView ability_name;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tiku_module1, null);
    }

    @Override
    protected void initViews(View view) {
        initTitle(view);
        // getChildFragmentManager nests the tab fragments inside this fragment, so they live and
        // die with it.
        tiku_module_viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A page is made only when the adapter first asks for it; FragmentPagerAdapter
                // then keeps it in the child manager.
                return TiKuModule2TestFragment.newInstance(position + 1, TABS[position]);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        tiku_module_tablayout.setViewPager(tiku_module_viewpager);
    }

    /** The title bar of the question-bank homes: back, the subject as title, share. */
    static TitleBar initTitle(View view) {
        TitleBar titleBar = new TitleBar(view);
        // Reads the same subjectName key that chooseSubject writes, or shows 选择科目 when none is
        // saved yet.
        titleBar.setTitle((String) SpUtils.get(AppUtils.getContext(), "subjectName", "选择科目"));
        titleBar.getBackImage();
        titleBar.getRightImage().setImageResource(R.mipmap.title_share);
        return titleBar;
    }

    @Override
    protected void loadData() {
        TestPaperApi.answer(TestPaperApi.get("TiKu/GetAbility", "subjectId", AppUtils.getSubjectId()), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null ability_name means the views are gone, so the answer is dropped.
                if (body == null || ability_name == null) {
                    return;
                }
                JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("Data");
                ability_name.setText(data.get("Name").getAsString());
                ability_fehshu.setText(data.get("Score").getAsString());
                // Accuracy comes as a plain number and the percent sign is added here, so 85 shows
                // as 85%.
                ability_zhenqu.setText(data.get("Accuracy").getAsString() + "%");
                ability_duiti.setText(data.get("RightCount").getAsString());
                ability_zongshu.setText(data.get("TotalCount").getAsString());
            }
        });
    }

    public void onClick(View v) {
        // Passes loadData as reload, so after another subject is picked the ability panel is
        // fetched again.
        onEntryClick(this, v, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * The clicks both question-bank homes share: back to the exam choice, the title to the subject
     * choice, share, and the collect/history/note/error/rank entries; reload (may be null) runs
     * once another subject was chosen.
     */
    static void onEntryClick(final BaseFragment fragment, View v, Runnable reload) {
        // Dispatches on the clicked view's id; any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.imageview_title_back:
                fragment.startActivity(new Intent(AppUtils.getContext(), SelectExamActivity.class));
                break;
            case R.id.textview_title_bar:
                chooseSubject(fragment, (TextView) v, reload);
                break;
            case R.id.imageView_title_right:
                // The shared link carries the user's sign as its query parameter.
                new ShareDialog(fragment.getActivity(), AppConfig.SHARE_TEXT).show(v, ApiConfig.SHARE_URL + "?sign=" + AppUtils.getSign());
                break;
            case R.id.main_module1_collect:
                // The type number tells SubjectActivity which list to show: 1 collect, 2 error, 3
                // history, 4 note.
                openSubject(fragment, "收藏", 1);
                break;
            case R.id.main_module1_error:
                openSubject(fragment, "错题", 2);
                break;
            case R.id.main_module1_history:
                openSubject(fragment, "历史", 3);
                break;
            case R.id.main_module1_note:
                openSubject(fragment, "笔记", 4);
                break;
            case R.id.main_module1_rank:
                // The rank is a web page for the current subject, opened in Activity_WebView under
                // the title 排行榜.
                fragment.startActivity(new Intent(AppUtils.getContext(), Activity_WebView.class)
                        .putExtra("title", "排行榜").putExtra("url", ApiConfig.BASE_URL + "TiKu/Rank?subjectId=" + AppUtils.getSubjectId()));
                break;
        }
    }

    private static void openSubject(BaseFragment fragment, String title, int type) {
        fragment.startActivity(new Intent(AppUtils.getContext(), SubjectActivity.class).putExtra("title", title).putExtra("type", type));
    }

    /** Lists the exam's subjects; a pick becomes the subject (title and data follow it). */
    private static void chooseSubject(final BaseFragment fragment, final TextView title, final Runnable reload) {
        // The exam's subjects are fetched anew each time the title is tapped; nothing is cached.
        TestPaperApi.answer(TestPaperApi.get("Exam/GetSubjects", "examId", AppUtils.getExamId()), new Action1<String>() {
            @Override
            public void call(String body) {
                if (body == null || fragment.getActivity() == null) {
                    return;
                }
                // Flattens the answer into one list whatever its shape, so names and subjects
                // share indexes for the dialog.
                final List<NewSubjectGetBean.Data.Children> subjects = new ArrayList<>();
                NewSubjectGetBean bean = new Gson().fromJson(body, NewSubjectGetBean.class);
                for (NewSubjectGetBean.Data data : bean.Data) {
                    // A Message of "group" means each Data entry is a group whose Children are the
                    // subjects. Otherwise each entry is itself a subject, copied into a Children
                    // object with only ID and Name. For example, two groups of 3 and 2 subjects
                    // give 5 rows.
                    if ("group".equals(bean.Message)) {
                        subjects.addAll(data.Children);
                    } else {
                        NewSubjectGetBean.Data.Children subject = new NewSubjectGetBean.Data.Children();
                        subject.ID = data.ID;
                        subject.Name = data.Name;
                        subjects.add(subject);
                    }
                }
                String[] names = new String[subjects.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = subjects.get(i).Name;
                }
                new AlertDialog.Builder(fragment.getActivity()).setTitle("选择科目").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved under the keys initTitle reads, so the new title survives a
                        // rebuilt screen.
                        SpUtils.put(AppUtils.getContext(), "subjectId", subjects.get(which).ID);
                        SpUtils.put(AppUtils.getContext(), "subjectName", subjects.get(which).Name);
                        title.setText(subjects.get(which).Name);
                        // reload is null when TiKuModule2Fragment calls, so there only the title
                        // changes.
                        if (reload != null) {
                            reload.run();
                        }
                    }
                }).show();
            }
        });
    }
}
