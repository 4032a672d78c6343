/*
 * Shows the course tab: a carousel of ads, a list of class hours under a heading, and an optional
 * fast-track image that opens CurriculumNewActivity. initViews binds the views, wires
 * pull-to-refresh and records the current username and key. loadData then fires two independent
 * requests, ads and courses, and handles their results on the main thread. When the tab becomes
 * visible it reloads both only if the username or key differ from the recorded pair, so switching
 * accounts refreshes the tab. Only the courses response clears the loading dialog and the refresh
 * spinner.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.adapter.CourseNewZiKaoAdapter;
import cn.miteren.bean.CourseNewZiKaoBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.AdLunBoPictureView;
import cn.miteren.view.ScrollLinearLayoutManager;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import retrofit2.adapter.rxjava.Result;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 课程的加载
 */
public class CourseZiKaoFragment extends BaseFragment {

    /**
     * Receives the FreeClassHoursTitle text from each successful courses response.
     */
    @BindView(R.id.new_zikao_textview_name)
    public TextView new_zikao_textview_name;


    @BindView(R.id.new_zikao_course_recycleview)
    RecyclerView new_zikao_course_recycleview;
    //广告
    @BindView(R.id.new_zikao_ad_view)
    AdLunBoPictureView new_zikao_ad_view;
    //下拉刷新
    @BindView(R.id.new_zikao_swipe)
    SwipeRefreshLayout new_zikao_swipe;
    @BindView(R.id.new_zikao_image_ad)
    ImageView new_zikao_image_ad;

    private CourseNewZiKaoAdapter courseAdapter;
    /**
     * Holds the most recently started request: loadAd assigns it first and loadCourses overwrites
     * it right after.
     */
    private Subscription subscription;

    /**
     * Shared by both requests; it only prints the stack trace and leaves every view as it was.
     */
    private Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.fragment_zikao_new_course);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    /**
     * Username and key used for the last load; setUserVisibleHint compares them with AppUtils on
     * each visibility change.
     */
    private String lastUsername;
    private String lastKey;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before the view is created, so visibility hints delivered earlier are
        // ignored.
        if (isVisibleToUser && getView() != null) {

            // The pair is updated before loading, so showing the tab again under the same account
            // does not fetch again.
            if (!lastUsername.equals(AppUtils.getUsername()) || !lastKey.equals(AppUtils.getKey())) {
                lastUsername = AppUtils.getUsername();
                lastKey = AppUtils.getKey();
                loadingDialog.show();
                loadData();
            }
        }
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        new TitleBar(view).setTitle("课程");
        // Baseline pair, so the first visibility after creation does not start a second load for
        // the same account.
        lastUsername = AppUtils.getUsername();
        lastKey = AppUtils.getKey();
        courseAdapter = new CourseNewZiKaoAdapter(getActivity());
        new_zikao_course_recycleview.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        new_zikao_course_recycleview.setAdapter(courseAdapter);
        new_zikao_swipe.setColorSchemeResources(R.color.colorAccount);
        new_zikao_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both indicators are cleared in the courses callback, not in the ad callback.
                loadingDialog.show();
                new_zikao_swipe.setRefreshing(true);
                loadData();
            }
        });

        new_zikao_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtils.getContext(),CurriculumNewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        loadAd();
        loadCourses();
    }

    private void loadAd() {


        // Results are delivered on the main thread because the callback changes views.
        subscription = ApiService.getAds("20161210101855723")


                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        StudyADBean adBean = new Gson().fromJson(result.response().body(), StudyADBean.class);

                        // The carousel is shown only for State 1 with non-null data; any other
                        // reply hides it.
                        if (adBean.State == 1 && adBean.Data != null) {

                            new_zikao_ad_view.setDataList(adBean.Data);
                            new_zikao_ad_view.setVisibility(View.VISIBLE);
                        } else {
                            new_zikao_ad_view.setVisibility(View.GONE);
                        }
                    }
                }, errorAction);


    }

    //请求课程
    private void loadCourses() {
        subscription = ApiService.getCourses()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // Cleared before the body is parsed, so the indicators stop whatever the
                        // reply contains.
                        AppUtils.dismissDialog(loadingDialog);
                        new_zikao_swipe.setRefreshing(false);
                        CourseNewZiKaoBean courseBean = new Gson().fromJson(result.response().body(), CourseNewZiKaoBean.class);
                        // Only ResultCode 0 with non-null Data fills the list; any other reply
                        // hides both the list and the fast-track image.
                        if (courseBean.ResultCode == 0 && courseBean.Data != null) {
                            new_zikao_course_recycleview.setVisibility(View.VISIBLE);
                            courseAdapter.setClassHours(courseBean.Data.ClassHours);
                            courseAdapter.notifyDataSetChanged();
                            // Concatenating with an empty string turns the title into text
                            // whatever its type.
                            new_zikao_textview_name.setText(courseBean.Data.FreeClassHoursTitle+"");
                            // The image is shown only when FastTrack exists and has a non-empty
                            // ImgUrl; otherwise it is hidden.
                            if(courseBean.Data.FastTrack!=null&&!TextUtils.isEmpty(courseBean.Data.FastTrack.ImgUrl))
                            {
                                new_zikao_image_ad.setVisibility(View.VISIBLE);
                                AppUtils.loadImage(new_zikao_image_ad, courseBean.Data.FastTrack.ImgUrl);
                            }
                            else{
                                new_zikao_image_ad.setVisibility(View.GONE);
                            }

                        } else {
                            new_zikao_image_ad.setVisibility(View.GONE);
                            new_zikao_course_recycleview.setVisibility(View.GONE);
                        }
                    }
                }, errorAction);
    }


}
