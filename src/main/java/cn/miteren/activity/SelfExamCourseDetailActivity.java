package cn.miteren.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.fragment.CourseDetailFragment;
import cn.miteren.fragment.EstimateFragment;
import cn.miteren.view.CartImageView;
import cn.miteren.view.SelfPagerScrollViewPager;
import cn.miteren.zikaojuzhentiku.R;

/**
 * A self-exam course: its header, price and progress, and tabs for the course and its ratings.
 * Back closes it and 评价 shows the ratings tab.
 */
public class SelfExamCourseDetailActivity extends FragmentActivity {

    TabLayout pagerSlidingTabStrip;
    ViewPager self_exam_pager_viewpager;
    CartImageView self_exam_imageview_intro;
    TextView self_exam_title;
    TextView self_exam_current_price;
    TextView self_exam_pre_price;
    TextView self_exam_discount;
    TextView self_exam_progress_text;
    ProgressBar self_exam_progress_pb;
    TextView self_exam_pbuy;
    TextView self_exam_freestudy;
    TextView self_exam_studytotal;
    TextView self_exam_continueorstart;
    TextView self_exam_continue_tv;
    TextView self_exam_read_eatimate;
    AppBarLayout self_exam_appbar;
    Toolbar self_course_toolbar;
    TextView self_course_title;
    TextView tv_title_right_top;
    ImageView imageView_title_right;
    ImageView self_course_backview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyThemeDay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_exam_course_detail);
        ButterKnife.bind(this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CourseDetailFragment());
        pages.add(new EstimateFragment((SelfPagerScrollViewPager) self_exam_pager_viewpager, 1));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), pages, this);
        adapter.setTitles(new String[]{"课程介绍", "评价"});
        self_exam_pager_viewpager.setAdapter(adapter);
        pagerSlidingTabStrip.setupWithViewPager(self_exam_pager_viewpager);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_course_backview:
                finish();
                break;
            case R.id.self_exam_read_eatimate:
                self_exam_pager_viewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
