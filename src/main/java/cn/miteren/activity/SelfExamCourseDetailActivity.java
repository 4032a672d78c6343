/*
 * Shows one course package from the ProductsId extra. The header and price block come from a
 * server request made on every resume, and two tabs hold the introduction and the ratings. It
 * extends FragmentActivity rather than the app's base activity, so it sets its own theme, binds
 * its views and creates its own toast helper and visitor dialog. showCourse copies the latest data
 * into the views and keeps it in course, so the continue buttons can open the player at the last
 * watched hour.
 */
package cn.miteren.activity;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.fragment.CourseDetailFragment;
import cn.miteren.fragment.DetailBuyFrament;
import cn.miteren.fragment.EstimateFragment;
import cn.miteren.retrofit.CourseApi;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.ShareDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.CartImageView;
import cn.miteren.view.CustomDialog;
import cn.miteren.view.SelfPagerScrollViewPager;
import cn.miteren.zikaojuzhentiku.R;
import rx.functions.Action1;

/**
 * A self-exam course package (extra ProductsId): its header, price and progress, and tabs for its
 * introduction and its ratings. Back closes it and 评价 shows the ratings tab; 免费试学 and
 * 开始/继续学习 open the package player, 继续 at the hour watched last; the cart opens the
 * purchase sheet, 客服 the customer service page and 分享 shares the course.
 */
public class SelfExamCourseDetailActivity extends FragmentActivity {

    /**
     * All views below are bound by ButterKnife.bind in onCreate. The pager must be a
     * SelfPagerScrollViewPager, because the ratings tab receives it cast to that type.
     */
    TabLayout self_exam_pager_tabstrip;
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

    private String productsId;
    /**
     * The latest package data. It is null until the first successful load, and showCourse uses
     * that to tell the first load from later ones.
     */
    private RecordDetailBean.RecordDetailData course;
    private CourseDetailFragment introFragment;
    private EstimateFragment estimateFragment;
    /**
     * Shown instead of the purchase screen when the stored IsVisitor flag is true.
     */
    private LoginDialog visitorDialog;
    private ToastHelper toastHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the layout inflates with
        // it.
        setTheme(R.style.MyThemeDay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_exam_course_detail);
        ButterKnife.bind(this);
        productsId = getIntent().getStringExtra("ProductsId");
        visitorDialog = new LoginDialog(this, 1);
        toastHelper = new ToastHelper(this);
        introFragment = new CourseDetailFragment();
        // The ratings tab gets the pager and 1 here; it only gets its id later, in showCourse.
        estimateFragment = new EstimateFragment((SelfPagerScrollViewPager) self_exam_pager_viewpager, 1);
        List<Fragment> pages = new ArrayList<>();
        pages.add(introFragment);
        pages.add(estimateFragment);
        // Page order is fixed: 0 is the introduction and 1 the ratings. The 评价 button relies on
        // this when it calls setCurrentItem(1).
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), pages, this);
        adapter.setTitles(new String[]{"课程介绍", "评价"});
        self_exam_pager_viewpager.setAdapter(adapter);
        self_exam_pager_tabstrip.setupWithViewPager(self_exam_pager_viewpager);
    }

    /** Loads the package on every return, so the progress counts what was just watched. */
    @Override
    protected void onResume() {
        super.onResume();
        CourseApi.send(CourseApi.get().getSelfExamCourse(CourseApi.params("ProductsId", productsId)), new Action1<String>() {
            @Override
            public void call(String body) {
                RecordDetailBean detail = body == null ? null : new Gson().fromJson(body, RecordDetailBean.class);
                // No body gives the network hint, and ResultCode 15 the logged-out dialog. Any
                // other nonzero code shows the server message, and 0 fills the page.
                if (detail == null) {
                    toastHelper.showToast(AppUtils.getString(R.string.check_net));
                } else if (detail.ResultCode == 15) {
                    showLoginOutDialog();
                } else if (detail.ResultCode != 0) {
                    toastHelper.showToast(detail.Message);
                } else {
                    showCourse(detail.Data);
                }
            }
        });
    }

    private void showCourse(RecordDetailBean.RecordDetailData data) {
        // The ratings load once (a reload would repeat the page reached); the progress on every return.
        if (course == null) {
            estimateFragment.setClassHourId(productsId);
        }
        course = data;
        self_course_title.setText(data.Title);
        self_exam_title.setText(data.Title);
        AppUtils.loadImage(self_exam_imageview_intro, data.Img);
        self_exam_current_price.setText(data.Price + "元");
        self_exam_pre_price.setText(data.PrePrice + "元");
        // The discount is in tenths. For example, price 45 and original price 90 give 45 × 10 / 90
        // = 5.0, shown as 5.0折.
        self_exam_discount.setText(String.format("%.1f折", data.Price * 10 / data.PrePrice));
        self_exam_pbuy.setText(data.BuyCount + "人已购买");
        self_exam_studytotal.setText(data.StudyTotal + "人在学");
        self_exam_progress_text.setText("已学" + data.WatchedCount + "/" + data.Count + "课时");
        // The max is set before the progress, because a ProgressBar clamps progress to its current
        // max.
        self_exam_progress_pb.setMax(data.Count);
        self_exam_progress_pb.setProgress(data.WatchedCount);
        // Without a last class hour, the button reads 开始学习 and the continue line is hidden.
        self_exam_continueorstart.setText(data.LastClassHour == null ? "开始学习" : "继续学习");
        self_exam_continue_tv.setVisibility(data.LastClassHour == null ? View.GONE : View.VISIBLE);
        if (data.LastClassHour != null) {
            self_exam_continue_tv.setText("继续：" + data.LastClassHour.Title);
        }
        introFragment.setIntroduce(data.ProductIntro);
    }

    /** The package player, at the class hour id (null: where the player starts). */
    private void openPlayer(String id) {
        Intent intent = new Intent(this, RecordPlayActivity.class);
        intent.putExtra("ProductsId", productsId);
        intent.putExtra("Id", id);
        startActivity(intent);
    }

    /** The session ended on another device: 登录 opens the login screen. */
    private void showLoginOutDialog() {
        View view = AppUtils.inflate(R.layout.login_out_dialog);
        view.findViewById(R.id.login_out_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
            }
        });
        // Each logged-out response builds and shows a new dialog.
        new CustomDialog(this, R.style.customDialog, view).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share library, so a share started from 分享 can deliver
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_course_backview:
                finish();
                break;
            case R.id.self_exam_read_eatimate:
                self_exam_pager_viewpager.setCurrentItem(1);
                break;
            case R.id.self_exam_freestudy:
                openPlayer(null);
                break;
            case R.id.self_exam_continueorstart:
            case R.id.self_exam_continue_tv:
                // Before the first load, or when nothing has been watched, the id is null and the
                // player chooses where to begin.
                openPlayer(course == null || course.LastClassHour == null ? null : course.LastClassHour.Id);
                break;
            case R.id.self_course_cart:
                // IsVisitor is read from shared preferences on every tap and defaults to false.
                if ((Boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false)) {
                    visitorDialog.showLogin();
                } else {
                    Intent buy = new Intent(this, DetailBuyFrament.class);
                    buy.putExtra("productID", productsId);
                    startActivity(buy);
                }
                break;
            case R.id.self_exam_kefu_tv:
                Intent service = new Intent(AppUtils.getContext(), Activity_WebView.class);
                service.putExtra("title", "联系客服");
                // The customer service page address comes from the CCUrl preference.
                service.putExtra("url", (String) SpUtils.get(AppUtils.getContext(), "CCUrl", ""));
                startActivity(service);
                break;
            case R.id.selfexam_shareddetail:
                // The shared link is the share base address with this package's productsId as its
                // query.
                new ShareDialog(this, AppConfig.SHARE_TEXT).show(view, ApiConfig.SHARE_URL + "?productsId=" + productsId);
                break;
            default:
                break;
        }
    }
}
