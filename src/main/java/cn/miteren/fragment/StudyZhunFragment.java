/*
 * Drives a study home screen: a title that opens a subject picker popup, a paged module grid with
 * dot indicators, three tabbed child pages, ad and upgrade banners, and a bar to continue the last
 * study. A StudyPresenter created in initViews loads the data and calls back through the
 * StudyContract.MainView methods, such as showAd, showUpgradeProgress and onSubjectLoaded. Two
 * RxBus channels registered in subscribeEvents deliver chapter data and the last-study record.
 * onDestroy unregisters both channels and detaches the presenter. Module lists that arrive before
 * the view exists are parked in the arguments by setModules and shown later by initViews or
 * readArguments. onResume and setUserVisibleHint compare the stored exam id with the saved one to
 * choose between a full reload and a refresh.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.adapter.ModulePagerAdapter;
import cn.miteren.adapter.NewStudyAdapter;
import cn.miteren.adapter.TabPagerAdapter;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.ChapterLastStudyBean;
import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.interf.SubjectSelectInterface;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.main.study.StudyContract;
import cn.miteren.retrofit.main.study.StudyPresenter;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.ShareDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.DividerItemDecoration;
import cn.miteren.view.SubjectSelectPopup;
import cn.miteren.view.WrapContentHeightViewPager;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zikaojuzhentiku.R;

import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the page listener of the module pager, the popup's dismiss listener, the subject
 * selection callback and the presenter's view.
 */
public class StudyZhunFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener, SubjectSelectInterface, StudyContract.MainView {
    @BindView(R.id.study_new_tabLayout)
    TabLayout study_new_tabLayout;
    @BindView(R.id.study_new_viewpager)
    ViewPager study_new_viewpager;
    /**
     * Not bound by ButterKnife but built in initViews, so setModules uses its nullness to tell
     * whether the view exists yet.
     */
    TitleBar titleBar;
    /**
     * Read from SpUtils in initData and compared with AppUtils.getSubjectId() in
     * setUserVisibleHint and onResume to notice a subject change; refreshSubjectId brings it up to
     * date.
     */
    private String subjectId;//科目Id
    /**
     * Baseline exam id; when the stored "examId" differs, onResume and setUserVisibleHint take the
     * new value and run a full loadData.
     */
    String examId;//考试Id
    private ModulePagerAdapter modulePagerAdapter;
    @BindView(R.id.study_fragment_gv)
    WrapContentHeightViewPager study_fragment_gv;//viewpager
    @BindView(R.id.study_fragment_dots)
    LinearLayout study_fragment_dots;//底部viewpager的小点
    @BindView(R.id.study_upgrade_progress)
    ProgressBar study_upgrade_progress;//更新进度框
    @BindView(R.id.study_upgrade_progress_new)
    ProgressBar study_upgrade_progress_new;//更新进度框
    @BindView(R.id.study_upgrade_ll)
    LinearLayout study_upgrade_ll;//更新进度框
    @BindView(R.id.study_upgrade_ll_new)
    LinearLayout study_upgrade_ll_new;//更新进度框
    @BindView(R.id.study_upgrad_title)
    TextView study_upgrad_title;//更新标题
    @BindView(R.id.study_upgrad_title_new)
    TextView study_upgrad_title_new;//更新标题
    @BindView(R.id.study_fragment_adimage)
    ImageView study_fragment_adimage;//广告图
    @BindView(R.id.study_fragment_adimage_new)
    ImageView study_fragment_adimage_new;//广告图
    @BindView(R.id.study_ad_canel)
    ImageView study_ad_canel;//取消广告
    @BindView(R.id.study_ad_rll)
    RelativeLayout study_ad_rll;//广告
    @BindView(R.id.study_ad_rll_new)
    RelativeLayout study_ad_rll_new;//广告
    private ImageView indicatorView;//底部viewpager的小点
    /**
     * Rebuilt by showIndicatorDots with one dot per page; onPageSelected indexes it with
     * currentPage and the new position.
     */
    private ImageView[] indicatorViews;//底部viewpager的小点
    /**
     * Set by showAd before its visibility checks; the ad image click opens the first entry of its
     * Data list.
     */
    private StudyADBean adBean;
    @BindView(R.id.fragment_studyzhun_newrcv)
    RecyclerView fragment_study_newrcv;


    @BindView(R.id.imageView_title_right)
    View imageView_title_right;


    @Override
    protected View createContentView() {
        // The ButterKnife binding in initViews depends on the view ids in this layout.
        return AppUtils.inflate(R.layout.fragment_zhun_study);
    }


    @BindView(R.id.fragment_study_rootviewll)
    LinearLayout fragment_study_rootviewll;
    @BindView(R.id.fragment_study_showzhangjie)
    CoordinatorLayout fragment_study_showzhangjie;
    @BindView(R.id.main_continue_last_study)
    LinearLayout main_continue_last_study;
    @BindView(R.id.main_title)
    View main_title;//标题栏
    @BindView(R.id.main_last_textview)
    TextView main_last_textview;//继续上次学习标题
    @BindView(R.id.main_last_continue_click)
    TextView main_last_continue_click;//继续上次学点击
    @BindView(R.id.main_dismiss_last_button)
    ImageButton main_dismiss_last_button;//取消继续上次学点击

    /**
     * Set only in onSubjectLoaded; while it is empty, a tap on the title retries loadData instead
     * of opening the popup.
     */
    private String selectedSubjectGroupId;


    /**
     * 科目选择弹窗
     */
    private SubjectSelectPopup subjectSelectPopup;
    private NewStudyAdapter newStudyAdapter;

    @Override
    protected void initViews(View mRootView) {
        // Binding must come first, because every step below touches bound views.
        ButterKnife.bind(this, mRootView);
        LogUtils.log(" initUiAndListener StudyZhunFragment id:" + this.getId());
        //初始化数据
        studyPresenter = new StudyPresenter();
        studyPresenter.attachView(this);
        // The fragment registers as both selection callback and dismiss listener, so
        // onItemSelectClick and onDismiss receive the popup's events.
        subjectSelectPopup = new SubjectSelectPopup(getActivity(), true);
        subjectSelectPopup.setSubjectSelectInterface(this);
        subjectSelectPopup.setOnDismissListener(this);


        // Once titleBar is non-null, setModules shows modules directly instead of storing them in
        // the arguments.
        titleBar = new TitleBar(mRootView);
        // Placeholder title; onSubjectLoaded or showChapterData replace it with the subject name.
        titleBar.setTitle("点击获取数据");
        titleView = titleBar.getTitle();
        //设置标题箭头图标
        titleView.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.select_arrorw), R.attr.colorData), null);

        titleBar.getRightImage().setImageResource(R.mipmap.title_more);
        if("2".equals("2")){
            titleBar.getBackImage().setImageResource(R.mipmap.left_main);
        }


        //初始化底部的图标
        modulePagerAdapter = new ModulePagerAdapter(getChildFragmentManager());
        study_fragment_gv.setAdapter(modulePagerAdapter);
        study_fragment_gv.addOnPageChangeListener(this);

        fragment_study_newrcv.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        newStudyAdapter = new NewStudyAdapter(getActivity());
        fragment_study_newrcv.setAdapter(newStudyAdapter);


        // Results of this load come back through the MainView callbacks further down.
        studyPresenter.loadData();//下载数据

        // The three child pages in tab order: ZhangjieNewFragment with 1, ZhangjieNewFragment with
        // 2, then TestPointFrament; the order must match tabTitles.
        List<Fragment> fragments = new ArrayList<>();
        ZhangjieNewFragment zhangjieNewFragment=ZhangjieNewFragment.newInstance(1);
        fragments.add(zhangjieNewFragment);
        ZhangjieNewFragment zhangjieNewFragment2=ZhangjieNewFragment.newInstance(2);
        fragments.add(zhangjieNewFragment2);
        TestPointFrament testPointFrament=new TestPointFrament();
        fragments.add(testPointFrament);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        String[] tabTitles = new String[]{
                "章节课", "讲义","考点练习"
        };
        adapter.setTitles(tabTitles);
        study_new_viewpager.setAdapter(adapter);
        // A limit of 3 with three pages keeps every tab alive, so switching tabs does not recreate
        // the child fragments.
        study_new_viewpager.setOffscreenPageLimit(3);
        study_new_tabLayout.setupWithViewPager(study_new_viewpager);
        // The TabLayout's first child is the strip holding the tab views; treating it as a
        // LinearLayout lets dividers be drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) study_new_tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtils.getContext(), R.drawable.item_tab_line_divide));
        // 8 dp is converted to pixels for the divider's top and bottom padding.
        linearLayout.setDividerPadding(AppUtils.dip2px(8.0));
        // All three callbacks are empty, so tab changes start nothing in this fragment.
        study_new_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        subscribeEvents();
        // Modules held by MainActivity win; otherwise the list stored under "moudules" by
        // setModules is used. A null list reaches showModules, whose try block catches what it
        // throws.
        if (getActivity() instanceof MainActivity) {
            List<AppConfigBean.Data.Modules> modulesList = ((MainActivity) getActivity()).getModules();
            if (modulesList != null && modulesList.size() > 0) {
                showModules(modulesList);
            } else {
                if (getArguments() != null) {
                    showModules((List<AppConfigBean.Data.Modules>) this.getArguments().getSerializable("moudules"));
                }
            }
        }
    }

    /**
     * Both channels subscribe on io and observe on the main thread, so the handlers can touch
     * views.
     */
    private void subscribeEvents() {
        // Each chapter result posted on this channel goes straight to showChapterData.
        noChapter = RxBus.getInstance().register("studyFragment_noChapter", StudyChapterBean.class);
        noChapter.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<StudyChapterBean>() {
            @Override
            public void call(StudyChapterBean studyChapterBean) {
                showChapterData(studyChapterBean);
            }
        });
        lastStudy_Continue = RxBus.getInstance().register("StudyFragment_Continue_LastStudy", ChapterLastStudyBean.class);
        lastStudy_Continue.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChapterLastStudyBean>() {
            @Override
            public void call(ChapterLastStudyBean lastStudy) {
                // A missing record or an empty lastStudyId hides the continue bar.
                if (lastStudy == null || TextUtils.isEmpty(lastStudy.lastStudyId)) {
                    main_continue_last_study.setVisibility(View.GONE);
                } else {
                    // Kept for the continue and dismiss clicks in onClick.
                    StudyZhunFragment.this.lastStudy = lastStudy;
                    main_last_textview.setText(!TextUtils.isEmpty(lastStudy.lastTitle) ? lastStudy.lastTitle : "");
                    // Dismissed keys live in one comma-terminated string in shared preferences,
                    // appended to by the dismiss button.
                    String dismissKeys = (String) SpUtils.get(AppUtils.getContext(), AppConfig.LAST_STUDY_DISMISSED, "");

                    // The key is built the same way as in the dismiss click: status + user id +
                    // "abc" + subject id. For example, status 2, user "u1" and subject "s9" give
                    // "2u1abcs9". A key already stored, whole between commas, keeps the bar hidden
                    // for that user, subject and status.
                    if (("," + dismissKeys).contains("," + lastStudy.status +
                            AppUtils.getUsername() + "abc" + AppUtils.getSubjectId() + ",")) {
                        main_continue_last_study.setVisibility(View.GONE);
                    } else {
                        main_continue_last_study.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Stays null until a record with a non-empty lastStudyId arrives on the bus.
     */
    private ChapterLastStudyBean lastStudy;
    /**
     * Both observables are kept so onDestroy can unregister the same instances.
     */
    private Observable<StudyChapterBean> noChapter;
    private Observable<ChapterLastStudyBean> lastStudy_Continue;

    private ChapterLoadingHelper studyHelper;//帮助类

    /**
     * Both ids default to an empty string when nothing is saved; these baselines feed the change
     * checks in onResume and setUserVisibleHint.
     */
    @Override
    protected void initData() {
        studyHelper = new ChapterLoadingHelper(getActivity());
        examId = (String) SpUtils.get(AppUtils.getContext(), "examId", "");
        subjectId = (String) SpUtils.get(AppUtils.getContext(), "subjectId", "");
    }


    /**
     * Same module lookup as in initViews, for modules handed over through the arguments before the
     * view existed.
     */
    @Override
    protected void readArguments(Bundle argument) {
        if (getActivity() instanceof MainActivity) {
            List<AppConfigBean.Data.Modules> modulesList = ((MainActivity) getActivity()).getModules();
            if (modulesList != null && modulesList.size() > 0) {
                showModules(modulesList);
            } else {
                if (getArguments() != null) {
                    showModules((List<AppConfigBean.Data.Modules>) argument.getSerializable("moudules"));
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns early unless the fragment is visible, its view exists, the host is not
        // MainActivity and the subject id differs from the saved one. this.subjectId must already
        // be set by initData, since equals is called on it.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("setUserVisibleHint isVisibleToUser:" + isVisibleToUser + ";" + System.currentTimeMillis());
        if (!isVisibleToUser || this.getView() == null || getActivity() instanceof MainActivity || this.subjectId.equals(AppUtils.getSubjectId())
                ) {
            return;
        }
        if("2".equals("2")) {
            // Example: examId "e1" with stored "e2" sets examId to "e2" and runs loadData; equal
            // ids do nothing.
            String curExamId = (String) SpUtils.get(AppUtils.getContext(), "examId", "");
            if (!curExamId.equals(examId)) {
                examId = curExamId;
                studyPresenter.loadData();
                LogUtils.log("切换了考试。。。");
            }
        }

    }


    private StudyPresenter studyPresenter;
    private TextView titleView;

    @Override
    public void onResume() {
        super.onResume();
        if("2".equals("2")) {
            // A changed exam id gets a full loadData. An unchanged one gets refresh, plus
            // refreshSubject when the subject id moved and the host is MainActivity.
            // refreshOnResume runs after either path.
            String curExamId = (String) SpUtils.get(AppUtils.getContext(), "examId", "");
            if (!curExamId.equals(examId)) {
                examId = curExamId;
                studyPresenter.loadData();
                LogUtils.log("切换了考试。。。");
            } else {
                studyPresenter.refresh();
                if (!this.subjectId.equals(AppUtils.getSubjectId()) && getActivity() instanceof MainActivity) {
                    studyPresenter.refreshSubject();
                }
            }
        }else {
            studyPresenter.refresh();
        }
        studyPresenter.refreshOnResume();
    }

    /**
     * Detaches the presenter and leaves the bus channels, so neither calls back into this fragment
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        studyPresenter.detachView();
        RxBus.getInstance().unregister("studyFragment_noChapter", noChapter);
        RxBus.getInstance().unregister("StudyFragment_Continue_LastStudy", lastStudy_Continue);
    }




    /**
     * One handler for every ButterKnife-bound click; the view id picks the action.
     */
    @OnClick({R.id.imageView_title_right,R.id.study_fragment_adimage, R.id.study_fragment_adimage_new, R.id.study_ad_canel, R.id.study_ad_canel_new, R.id.study_upgrade_confirm, R.id.study_upgrade_confirm_new, R.id.main_last_continue_click, R.id.main_dismiss_last_button,R.id.textview_title_bar,R.id.imageview_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_title_right:
                // The share dialog is anchored to the title's right icon, and the shared link
                // carries the app sign as a query parameter.
                new ShareDialog(getActivity(), AppConfig.SHARE_TEXT).show(imageView_title_right, ApiConfig.SHARE_URL+"?sign="+ AppUtils.getSign());
                break;
            case R.id.study_fragment_adimage:
            case R.id.study_fragment_adimage_new:
                // Relies on showAd having stored a bean with at least one entry.
                AdNavigationUtils.openAd(adBean.Data.get(0));
                break;
            // Hides only the first ad row; the second row has its own cancel id further down.
            case R.id.study_ad_canel:
                study_ad_rll.setVisibility(View.GONE);
                break;
            case R.id.study_upgrade_confirm:
            case R.id.study_upgrade_confirm_new:
                AdNavigationUtils.openUpgrade(this.getActivity());
                break;
            case R.id.main_last_continue_click:
                // Without a record the click does nothing.
                if (lastStudy == null || TextUtils.isEmpty(lastStudy.lastStudyId)) {

                } else {
                    // Status 1 and 2 both go through the presenter and differ only in the boolean
                    // flag; status 3 opens TestPointActivity with the id; any other status does
                    // nothing.
                    switch (lastStudy.status) {
                        case 1:
                            studyPresenter.openLastStudy(getActivity(), true, lastStudy.lastStudyId);
                            break;
                        case 2:
                            studyPresenter.openLastStudy(getActivity(), false, lastStudy.lastStudyId);
                            break;
                        case 3:
                            //转到考点练习
                            startActivity(new Intent(AppUtils.getContext(), TestPointActivity.class).putExtra("lastStudyId", lastStudy.lastStudyId));
                            break;
                    }
                }
                break;
            case R.id.main_dismiss_last_button:
                String dismissRecord = (String) SpUtils.get(AppUtils.getContext(), AppConfig.LAST_STUDY_DISMISSED, "");
                // Appends a key built like the check in subscribeEvents, for example "2u1abcs9,",
                // so later deliveries for that status, user and subject keep the bar hidden.
                // Repeated dismissals append the same key again.
                dismissRecord += lastStudy.status + AppUtils.getUsername() + "abc" + AppUtils.getSubjectId()  + ",";
                SpUtils.put(AppUtils.getContext(), AppConfig.LAST_STUDY_DISMISSED, dismissRecord);
                main_continue_last_study.setVisibility(View.GONE);
                break;
            case R.id.study_ad_canel_new:
                study_ad_rll_new.setVisibility(View.GONE);
                break;
            case R.id.textview_title_bar:
                // No group id means subjects were never loaded, so the tap retries loading;
                // otherwise it toggles the popup and the arrow direction.
                if (TextUtils.isEmpty(selectedSubjectGroupId)) {
                    studyPresenter.loadData();
                } else {
                    if (subjectSelectPopup.isShowing()) {
                        titleView.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.select_arrorw), R.attr.colorData), null);
                        subjectSelectPopup.dismiss();
                    } else {
                        titleView.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.main_arrow_up), R.attr.colorData), null);
                        subjectSelectPopup.show(main_title);
                    }
                }
                break;
            case R.id.imageview_title_back:
                // After the exam is picked and the user returns, onResume sees the changed
                // "examId" and reloads.
                startActivity(new Intent(AppUtils.getContext(), SelectExamActivity.class));
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI so the share library receives the results
        // of screens it opened.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Before the view is created, titleBar is still null, so the modules are parked in the
     * arguments and shown later by initViews or readArguments.
     */
    public void setModules(List<AppConfigBean.Data.Modules> data) {
        if (titleBar == null) {
            Bundle bundle = new Bundle();
            // The "moudules" key must match the key read in initViews and readArguments.
            bundle.putSerializable("moudules", (Serializable) data);
            setArguments(bundle);//暂时存储起来
        } else {
            showModules(data);
        }

    }

    private void showModules(List<AppConfigBean.Data.Modules> modulesList) {
        try {

            // The adapter can be null when readArguments calls this before initViews has built it.
            if (modulePagerAdapter == null) {
                modulePagerAdapter = new ModulePagerAdapter(getChildFragmentManager());
            }
            modulePagerAdapter.setModules(modulesList);
            modulePagerAdapter.notifyDataSetChanged();

            // 每页8个图标，计算页数
            int pageCount = modulesList.size() / ModulePagerAdapter.PAGE_SIZE;
            if (pageCount * ModulePagerAdapter.PAGE_SIZE < modulesList.size()) {
                pageCount = pageCount + 1;
            }
            if (pageCount > 1) {
                showIndicatorDots(pageCount);
                study_fragment_dots.setVisibility(View.VISIBLE);
            } else {
                study_fragment_dots.setVisibility(View.GONE);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Rebuilds one dot per page, with the dot of the page the pager shows focused; currentPage is
     * set to that page.
     */
    private void showIndicatorDots(int pageCount) {
        // Old dots are removed first so repeated calls do not stack dot rows.
        study_fragment_dots.removeAllViews();
        indicatorViews = new ImageView[pageCount];
        // currentPage is synced to the pager so the focused dot matches the page shown.
        currentPage = study_fragment_gv.getCurrentItem();
        for (int j = 0; j < pageCount; j++) {
            indicatorView = new ImageView(getActivity());
            indicatorView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorViews[j] = indicatorView;
            if (j == currentPage) {
                indicatorViews[j].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            } else {
                indicatorViews[j].setImageDrawable(AppUtils.getDrawable(R.mipmap.page_indicator));
            }
            study_fragment_dots.addView(indicatorViews[j]);
        }
    }

    /**
     * Applies a subject picked on another screen. singleOrdouble 1 selects with no group, 2 uses
     * the "groupID" extra, and any other value only changes the title. Does nothing until
     * titleView exists.
     */
    public void handleSubjectResult(Intent data) {
        if (titleView != null) {
            String selectId = data.getStringExtra("selectId");
            String selectName = data.getStringExtra("selectName");
            titleView.setText("" + selectName);
            int singleOrdouble = data.getIntExtra("singleOrdouble", 0);
            if (singleOrdouble == 1) {
                subjectSelectPopup.setSelectedSubject("", selectId);
            } else if (singleOrdouble == 2) {
                subjectSelectPopup.setSelectedSubject(data.getStringExtra("groupID"), selectId);
            }

            // Listeners on "StudyFragment_Refresh" receive the new subject name.
            RxBus.getInstance().post("StudyFragment_Refresh", selectName);
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog and toastHelper are inherited from BaseFragment.
        AppUtils.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast(msg);
    }

    @Override
    public void onRefreshEvent(int curType) {
        // Only REFRESH_STUDY triggers a reload; other refresh types are ignored.
        if (curType == AppConfig.REFRESH_STUDY) {
            studyPresenter.reload();
        }
    }

    @Override
    public void onItemSelectClick(String selectName, String selectId, int one, String belongId, String belongName, int subjectGroupId) {
        // Updates the title, refreshes the presenter and posts the name on
        // "StudyFragment_Refresh"; MainActivity then checks whether the subject group changed.
        titleView.setText(selectName);
        studyPresenter.refresh();
        RxBus.getInstance().post("StudyFragment_Refresh", selectName);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).checkSubjectGroupChange();
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including ones not caused by a title tap, so the arrow always
        // returns to pointing down.
        titleView.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.select_arrorw), R.attr.colorData), null);
    }


    /**
     * Index of the focused dot, kept in step with the pager by showIndicatorDots and
     * onPageSelected.
     */
    private int currentPage = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.log("position:" + position);
        // Example: moving from page 0 to 2 gives dot 0 the plain drawable, dot 2 the tinted one,
        // and sets currentPage to 2.
        if (currentPage != position) {
            indicatorViews[currentPage].setImageDrawable(AppUtils.getDrawable(R.mipmap.page_indicator));
            indicatorViews[position].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSubjectLoaded(NewSubjectGetBean newSubjectGetBean) {
        // The popup takes the subject data first, so the name and group id read next come from its
        // current selection; a non-empty group id makes later title taps open the popup.
        subjectSelectPopup.setSubjectData(newSubjectGetBean);
        titleView.setText(subjectSelectPopup.getSelectedSubjectName());
        selectedSubjectGroupId = subjectSelectPopup.getSelectedGroupId();

        RxBus.getInstance().post("StudyFragment_Refresh",subjectSelectPopup.getSelectedSubjectName());
    }

    @Override
    public void refreshSubjectId() {
        // Taking the current id means later onResume and visibility checks see no subject change
        // until it moves again.
        subjectId = AppUtils.getSubjectId();
    }

    public void showChapterData(StudyChapterBean studyChapterBean) {
        // ResultCode 0 is success; any other code hides the continue bar and the module grid,
        // shows the chapter area and toasts the message, where a null Message shows as "null".
        if (studyChapterBean.ResultCode == 0) {
            String curSubjectName = (String) SpUtils.get(AppUtils.getContext(), "subjectName", "");
            String subjectGroupId = (String) SpUtils.get(AppUtils.getContext(), "subjectGroupId", "");
            titleView.setText(curSubjectName);
            subjectSelectPopup.setSelectedSubject(subjectGroupId, AppUtils.getSubjectId());
            // && binds tighter than ||, so the chapter area shows when the class-hours list is
            // non-empty or PreviousYear is above 0; for example, an empty list with PreviousYear 2
            // still shows chapters.
            if (studyChapterBean.Data.ClassHoursList != null && studyChapterBean.Data.ClassHoursList.size() > 0
                    || studyChapterBean.Data.PreviousYear > 0) {
                fragment_study_rootviewll.setVisibility(View.GONE);
                fragment_study_showzhangjie.setVisibility(View.VISIBLE);

            } else {
                main_continue_last_study.setVisibility(View.GONE);
                fragment_study_rootviewll.setVisibility(View.VISIBLE);
                fragment_study_showzhangjie.setVisibility(View.GONE);
                if (getActivity() instanceof MainActivity) {
                    // Six or fewer MainActivity modules give a 2-column grid; more than six, or a
                    // null list, give 3 columns.
                    if (((MainActivity) getActivity()).getModules() != null && ((MainActivity) getActivity()).getModules().size() <= 6) {
                        fragment_study_newrcv.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));//每行2个图标
                    } else {
                        fragment_study_newrcv.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));//每行3个图标
                    }
                    newStudyAdapter.setModules(((MainActivity) getActivity()).getModules());
                    newStudyAdapter.notifyDataSetChanged();
                }
            }

        } else {
            main_continue_last_study.setVisibility(View.GONE);
            fragment_study_rootviewll.setVisibility(View.GONE);
            fragment_study_showzhangjie.setVisibility(View.VISIBLE);
            showToast("" + studyChapterBean.Message);
        }
    }

    @Override
    public void toggleMainBar(boolean isVisible) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFindVisible(isVisible);
        }
    }

    @Override
    public void showUpgradeProgress(boolean show, String title, int progress) {
        // Both copies of the banner update together, and only under MainActivity; any other case
        // hides both.
        if (show && getActivity() instanceof MainActivity) {
            study_upgrade_ll.setVisibility(View.VISIBLE);
            study_upgrade_ll_new.setVisibility(View.VISIBLE);
            // Prefixing "" turns a null title into the text "null" instead of failing.
            study_upgrad_title.setText("" + title);
            study_upgrad_title_new.setText("" + title);
            study_upgrade_progress.setProgress(progress);
            study_upgrade_progress_new.setProgress(progress);
        } else {
            study_upgrade_ll.setVisibility(View.GONE);
            study_upgrade_ll_new.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAd(boolean hasAd, String adUrl, StudyADBean studyADBean) {
        // The bean is stored before the checks, so the click handler sees the latest one even when
        // the banners end up hidden.
        adBean = studyADBean;
        if (getActivity() instanceof MainActivity) {
            if (hasAd) {
                // With hasAd set, the first entry's img is loaded into both ad images before both
                // rows are shown.
                AppUtils.loadImage(study_fragment_adimage, studyADBean.Data.get(0).img);
                AppUtils.loadImage(study_fragment_adimage_new, studyADBean.Data.get(0).img);
                study_ad_rll.setVisibility(View.VISIBLE);
                study_ad_rll_new.setVisibility(View.VISIBLE);
            } else {
                study_ad_rll.setVisibility(View.GONE);
                study_ad_rll_new.setVisibility(View.GONE);
            }
        } else {
            study_ad_rll.setVisibility(View.GONE);
            study_ad_rll_new.setVisibility(View.GONE);
        }
    }

    @Override
    public View getTitleRightView() {
        // Returns the same bound icon that the share dialog is anchored to in onClick.
        return imageView_title_right;
    }
}
