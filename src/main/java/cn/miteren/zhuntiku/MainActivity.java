/*
 * Runs the app's main screen: five bottom buttons in a RadioGroup pick the pages of a ViewPager
 * that does not swipe, and MainPresenter reports back through the MainContract.MainView callbacks.
 * Startup work is put off by two 200 ms RxJava timers. One wires the listeners, and the other has
 * the presenter parse the launch link, load app and share config and log in as a tourist. When
 * config arrives, onAppConfigLoaded either starts MainModule1Activity or builds the pager once and
 * hands the modules to page 0. Snapshots of user, subject group and exam ids are checked against
 * stored values on resume, new intents and activity results to decide whether to reload.
 */
package cn.miteren.zhuntiku;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.activity.MainModule1Activity;
import cn.miteren.adapter.MainPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.dialogfragment.StudyZhunConcernFragment;
import cn.miteren.fragment.StudyZhunFragment;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.main.MainContract;
import cn.miteren.retrofit.main.MainPresenter;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.MainRadioButton;
import cn.miteren.view.NoScrollViewpager;
import cn.miteren.zikaojuzhentiku.R;

import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MainContract.MainView {

    /**
     * Put back into refreshState by onResume when the user changes; loadTabData sets refreshState
     * to 2 when the course tab asks for an advert.
     */
    private final int defaultValue = 1;
    @BindView(R.id.main_viewpager_viewpager)
    NoScrollViewpager main_viewpager_viewpager;
    @BindView(R.id.main_guide)
    ImageView main_guide;
    @BindView(R.id.main_total_ll)
    LinearLayout main_total_ll;
    @BindView(R.id.main_error_ll)
    TextView main_error_ll;
    @BindView(R.id.main_radiogroup)
    RadioGroup main_radiogroup;
    @BindView(R.id.main_study)
    MainRadioButton main_study;
    @BindView(R.id.main_course)
    MainRadioButton main_course;
    @BindView(R.id.main_find)
    MainRadioButton main_find;
    @BindView(R.id.main_myself)
    MainRadioButton main_myself;
    @BindView(R.id.main_message)
    MainRadioButton main_message;

    private MainPagerAdapter pagerAdapter;
    private MainPresenter presenter;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always gets the toast.
     */
    private long lastBackPressTime;
    /**
     * Set by onModulesLoaded and null until config has loaded; getModules returns it as is.
     */
    private List<AppConfigBean.Data.Modules> modules;
    /**
     * Pager position of the shown page: 0 study, 1 course, 2 find, 3 message, 4 myself. It decides
     * the login prompt and which advert is asked for.
     */
    private int selectedTab = 0;
    /**
     * Static, so it is shared by every instance and readable from other classes; this class only
     * writes 1 or 2.
     */
    public static int refreshState = 1;

    /**
     * Snapshot of the username, compared with AppUtils.getUsername() to spot an account change.
     */
    private String currentUserId;
    private String subjectGroupId;
    private String examId;
    /**
     * Last liveID and productID extras from onNewIntent, passed to presenter.loadLiveInfo.
     */
    private String liveId;
    private String productId;
    private LoginDialog loginDialog;

    @Override
    protected void setupWindow() {
        // The tag is removed again in onDestroy with removeActivityTag("mainActivity").
        SysApplication.getInstance().addActivityTagged(this, "mainActivity");
        SpUtils.put(AppUtils.getContext(), AppConfig.KEY_ACCOUNT, "");
        setStatusBarColor(R.color.colorAccount);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initNetData() {
        // The timer fires on an io thread, but observeOn(mainThread) runs the presenter calls,
        // which may touch views, on the UI thread.
        final Observable<Long> timer = Observable.timer(200, TimeUnit.MILLISECONDS);

        timer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        initPresenterData();
                    }
                });
    }

    private void initPresenterData() {
        // getDataString is null when the activity was started without a data URI; it is passed on
        // as is.
        presenter.parseStartParam(MainActivity.this, getIntent().getDataString());
        presenter.initThirdParty();
        presenter.initDownloadPath(this);
        presenter.loadAppConfig();
        presenter.loadShareConfig();
        presenter.loginAsTourist();
        presenter.scheduleSessionRefresh();
        // Same switch as in onAppConfigLoaded, where payChannel 1 skips checkUpdate.
        if (LogUtils.payChannel == 1) {
            presenter.initHuaweiClient(this);
        }

        // KEY_GUIDE_SHOWN defaults to false and is set to true before presenter.onPause, so this
        // branch runs only while the flag has never been stored.
        if (!(boolean) SpUtils.get(AppUtils.getContext(), AppConfig.KEY_GUIDE_SHOWN, false)) {
            SpUtils.put(AppUtils.getContext(), AppConfig.KEY_GUIDE_SHOWN, true);
            presenter.onPause();
        }
    }

    public void reloadData() {
        // The config is the exam's: it is loaded again only when the stored exam changed.
        if (!AppUtils.getExamId().equals(examId)) {
            // examId is updated before the load, so a second call with the same stored exam loads
            // nothing.
            examId = AppUtils.getExamId();
            presenter.loadAppConfig();
        }
    }

    @Override
    public void initViews() {
        currentUserId = AppUtils.getUsername();
        subjectGroupId = AppUtils.getSubjectGroupId();
        examId = AppUtils.getExamId();
        // Fills the @BindView fields; they stay null until this call, so no view may be used
        // before it.
        ButterKnife.bind(this);
        presenter = new MainPresenter();
        // Attached here and detached in onDestroy.
        presenter.attachView(this);
        loginDialog = new LoginDialog(this, 1);

        // Hidden again through hideLoading, which stopRefresh also calls.
        showLoading();
        final Observable<Long> timer = Observable.timer(200, TimeUnit.MILLISECONDS);

        timer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setListeners();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });

    }

    private void setListeners() {
        //通知栏最多保留两条推送
        JPushInterface.setLatestNotificationNumber(MainActivity.this, 2);
        main_error_ll.setOnClickListener(this);
        main_guide.setOnClickListener(this);
        main_radiogroup.setOnCheckedChangeListener(this);

        // Called after the listener is set, so onCheckedChanged runs for the study button: page 0
        // and loadTabData(true).
        main_radiogroup.check(R.id.main_study);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed account since the snapshot resets refreshState to 1 and reloads both configs
        // once; the snapshot is updated, so the next resume does not reload again.
        if (!AppUtils.getUsername().equals(currentUserId) && presenter != null) {
            refreshState = defaultValue;
            currentUserId = AppUtils.getUsername();
            presenter.loadAppConfig();
            presenter.loadShareConfig();
        }

        // "LIVE_UNREAD" defaults to false and is cleared when the find tab is selected.
        boolean isLiveUnread = (boolean) SpUtils.get(AppUtils.getContext(), "LIVE_UNREAD", false);

        if (main_find != null) {//直播
            main_find.setShowSmallDot(isLiveUnread);
        }

        // Asks the presenter for user state on every resume; the results come back through
        // onMessageStateChanged and onMyselfStateChanged.
        refreshCounts();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls here and in setupViewPager read
        // the new extras and data.
        setIntent(intent);
        int page = getIntent().getIntExtra("page", -1);
        liveId = getIntent().getStringExtra("liveID");
        productId = getIntent().getStringExtra("productID");
        // -1 means no page was asked for, and the current tab is kept. checkTab on the button that
        // is already checked fires no change, so selectedTab is also set here.
        if (page != -1) {
            checkTab(page);
            selectedTab = page;
        }
        presenter.parseStartParam(MainActivity.this, getIntent().getDataString());
        presenter.loadLiveInfo(this, liveId, productId);
        // Re-checks the login dialog for the current tab without requesting an advert.
        loadTabData(false);

        checkSubjectGroupChange();
    }

    //页面跳转页面
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Every icon is reset first, then only the chosen one gets its select drawable tinted with
        // the theme colour attribute.
        resetTabIcons();
        switch (checkedId) {
            case R.id.main_study:
                main_study.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.first_select), R.attr.colorTheme), null, null);
                // false switches pages without the scroll animation.
                main_viewpager_viewpager.setCurrentItem(0, false);
                selectedTab = 0;
                //判断用户是否登录
                loadTabData(true);
                break;
            case R.id.main_course:
                main_course.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.second_select), R.attr.colorTheme), null, null);
                main_viewpager_viewpager.setCurrentItem(1, false);
                selectedTab = 1;
                //判断用户是否登录
                loadTabData(true);
                break;
            case R.id.main_find:
                main_find.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.third_select), R.attr.colorTheme), null, null);
                // 进入发现页面的时候就将直播的小红点去掉
                SpUtils.put(AppUtils.getContext(), "LIVE_UNREAD", false);
                main_viewpager_viewpager.setCurrentItem(2, false);
                main_find.setShowSmallDot(false);
                selectedTab = 2;
                break;
            case R.id.main_message:
                main_message.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.four_select), R.attr.colorTheme), null, null);
                selectedTab = 3;
                main_viewpager_viewpager.setCurrentItem(3, false);
                break;
            case R.id.main_myself:
                main_myself.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.five_select), R.attr.colorTheme), null, null);
                selectedTab = 4;
                main_viewpager_viewpager.setCurrentItem(4, false);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a page index to its button. Any value outside 1–4, including 0 and -1, selects study,
     * and the check listener does the rest.
     */
    public void checkTab(int page) {
        switch (page) {
            case 1:
                main_radiogroup.check(R.id.main_course);
                break;
            case 2:
                main_radiogroup.check(R.id.main_find);
                break;
            case 3:
                main_radiogroup.check(R.id.main_message);
                break;
            case 4:
                main_radiogroup.check(R.id.main_myself);
                break;
            default:
                main_radiogroup.check(R.id.main_study);
                break;
        }
    }

    //设置底部菜单栏的样式-都为未选中状态
    public void resetTabIcons() {
        main_study.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.first_unselect), null, null);
        main_course.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.second_unselect), null, null);
        main_find.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.third_unselect), null, null);
        main_message.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.four_unselect), null, null);
        main_myself.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.five_unselect), null, null);
    }

    @Override
    public void showChangeExamDialog(String appStartParamType, String appStartParamValue) {
        // Shown in a dialog under the tag "changeExamDialogFragment".
        StudyZhunConcernFragment.newInstance(appStartParamType, appStartParamValue).show(getSupportFragmentManager(), "changeExamDialogFragment");
    }

    @Override
    public void setupViewPager() {
        // The pager is built only once. Later calls only make the bottom bar visible again.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), presenter.createFragments());
            // A limit of 5 keeps the other four pages alive from any position, so no page is torn
            // down on switching.
            main_viewpager_viewpager.setOffscreenPageLimit(5);
            main_viewpager_viewpager.setAdapter(pagerAdapter);
            //执行跳转
            int page = getIntent().getIntExtra("page", 0);
            checkTab(page);
            selectedTab = page;

            presenter.loadOrderCount(MainActivity.this);
            // Here reloadData loads config again only if the stored exam changed since the
            // snapshot.
            reloadData();
            refreshCounts();

        }

        if (main_radiogroup.getVisibility() == View.GONE) {
            main_radiogroup.setVisibility(View.VISIBLE);
        }
    }

    public List<AppConfigBean.Data.Modules> getModules() {
        return modules;
    }

    @Override
    public void onModulesLoaded(List<AppConfigBean.Data.Modules> mModules, int show) {
        modules = mModules;
        // show == 0 hides the course and find buttons; any other value leaves their visibility as
        // it is.
        if (show == 0) {
            main_course.setVisibility(View.GONE);
            main_find.setVisibility(View.GONE);
        }

        // Tag in the form android:switcher:<pager id>:<position>, here position 0.
        String tag = "android:switcher:" + R.id.main_viewpager_viewpager + ":0";
        // The fragment under this tag must be a StudyZhunFragment or the cast fails. Before the
        // pager has added it, the adapter's page 0 is that fragment.
        StudyZhunFragment fragment = (StudyZhunFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) fragment = (StudyZhunFragment) pagerAdapter.getItem(0);
        fragment.setModules(mModules);
    }

    private void loadTabData(boolean requestAdvert) {
        // "IsVisitor" defaults to false. A visitor on tab 0 or 1 gets the login dialog; every
        // other case hides it.
        Boolean IsVisitor = (Boolean) SpUtils.get(this, "IsVisitor", false);
        if (selectedTab == 0 || selectedTab == 1) {
            if (IsVisitor) {
                loginDialog.showLogin();
            } else {
                loginDialog.hideLogin();
            }
        } else {
            loginDialog.hideLogin();
        }
        if (requestAdvert) {
            //判断用户是否登录
            if (selectedTab == 1) {
                LogUtils.log("SIGN:111111::点击学习请求广告");
                refreshState = 2;
                presenter.showAdvert(selectedTab, MainActivity.this, "course");
            }
            if (selectedTab == 0) {
                LogUtils.log("SIGN::00000:点击学习请求广告");
                presenter.showAdvert(selectedTab, MainActivity.this, "study");
            }
        }
    }

    /*双击回退*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true, so the default back handling never runs. Example: a toast
        // press at 10000 ms and another at 11500 ms gives 1500, which is not over 2000, so the
        // activity finishes. Other keys go to super.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long sinceLastPress = System.currentTimeMillis() - lastBackPressTime;
            if (sinceLastPress > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void checkSubjectGroupChange() {
        // Stored value defaults to "", so a missing entry counts as a change from any non-empty
        // snapshot.
        String storedSubjectGroupId = (String) SpUtils.get(AppUtils.getContext(), "subjectGroupId", "");
        // Reloads when the user, the exam or the stored subject group changed. subjectGroupId must be
        // non-null here, since equals is called on it.
        if (!AppUtils.getUsername().equals(currentUserId) || !subjectGroupId.equals(storedSubjectGroupId)
                || !AppUtils.getExamId().equals(examId)) {
            // Only subjectGroupId is refreshed here. reloadData then loads config only when the
            // exam id changed, so a changed user or subject group by itself updates just this
            // snapshot.
            if (!subjectGroupId.equals(storedSubjectGroupId)) {
                subjectGroupId = storedSubjectGroupId;
            }
            reloadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library sees every result before this method's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 99 only acts on result 100; request 99 with another result is ignored. Every
        // other request code goes to the presenter.
        if (requestCode == 99) {
            if (resultCode == 100) {
                checkSubjectGroupChange();
                // Needs pagerAdapter, which exists only after setupViewPager has run.
                StudyZhunFragment zhunFragment = (StudyZhunFragment) pagerAdapter.getItem(0);
                zhunFragment.handleSubjectResult(data);
            }
        } else {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: the presenter is detached, and the activity leaves
        // SysApplication by tag and as an instance before exitApp is called.
        presenter.detachView();
        LeCloudPlayerConfig.destory();
        SysApplication.getInstance().removeActivityTag("mainActivity");
        SysApplication.getInstance().removeActivity(this);

        SysApplication.exitApp();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_error_ll:
                // The error text doubles as a retry button for the config load.
                presenter.loadAppConfig();
                break;
            case R.id.main_guide:
                main_guide.setVisibility(View.GONE);
                // Stored false stops onAppConfigLoaded, which reads "mainGuide" with default true,
                // from showing the guide again.
                SpUtils.put(AppUtils.getContext(), "mainGuide", false);
                break;

            default:
                break;
        }
    }

    /**
     * true asks again with request code 1. false opens this app's details screen in a new task,
     * since the system will no longer show the request. Any exception from the button's action is
     * swallowed.
     */
    public void showPermissionDialog(final boolean requestPermission) {
        new AlertDialog.Builder(this).setTitle("读写权限").setMessage("必须要有读写权限才能播放及下载视频，否则应用可能会出错").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (requestPermission) {
                        // 请求权限 1:是之前拒绝，但没有勾选“不在提示”的，在此弹框中出现“确定”按钮
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        // 2：被勾选“不在提示”中的，在此弹框中出现“确定”按钮，在此情况下只能手动修改跟权限才行
                        // 打开设置，授予手机储存权限
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            // 运行系统在Android 2.3及以上
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            // 运行系统在Android2.2 及以下
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }
        }).show();
    }

    public void requestStoragePermission() {
        // Below API 23 (M) the permission is granted at install, so nothing is requested. Code 1
        // matches the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //未开启权限时申请权限
                Log.i("ytt", "不好意思没有权限");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.log("onRequestPermissionsResult requestCode=" + requestCode + ";permissions=" + permissions.toString() + ";grantResults=" + grantResults.length);
        try {
            // Only grantResults[0] is checked, since code 1 asks for one permission.
            if (requestCode == 1) {
                if (grantResults != null && grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log("权限开启了");
                } else {//请求 权限没有勾选不再提示才会出发，没有勾选每次调用此方法都是true
                    // 1：被拒绝
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(true);//第一次申请权限被拒绝
                        LogUtils.log("权限没有啊  true");
                    } else {
                        // 2: 被拒绝并勾选“不在提示”
                        // 只能通过手动到手机“设置”中，手动修改权限才能使用
                        showPermissionDialog(false);//多次申请权限被拒绝
                        LogUtils.log("权限没有啊  false");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFindVisible(boolean show) {
        // GONE rather than INVISIBLE, so the other buttons take up the freed space.
        main_find.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when the lookup throws NullPointerException, for example before pagerAdapter
     * exists; callers must handle null.
     */
    public View getStudyFragmentView() {
        View rightView = null;
        try {
            rightView = ((StudyZhunFragment) pagerAdapter.getItem(0)).getTitleRightView();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return rightView;
    }


    @Override
    public void showLoading() {
        // loadingDialog and toastHelper are not declared here; they come from BaseActivity.
        loadingDialog.show();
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
    public void onStatusChanged(int status) {
    }

    @Override
    public void onAppConfigLoaded(List<AppConfigBean.Data.Modules> modules, int show, int isModule1) {
        // Both config loads are finished before branching, so the same steps happen whichever
        // screen follows.
        presenter.finishAppConfig();
        presenter.finishShareConfig();

        // isModule1 == 0 sets STARTUP_MODE to 1 and opens MainModule1Activity with a fade, without
        // finishing this one. Any other value builds this screen.
        if (isModule1 == 0) {
            AppConfig.STARTUP_MODE = 1;
            Intent intent = new Intent(AppUtils.getContext(), MainModule1Activity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (main_radiogroup.getVisibility() == View.GONE) {
                main_radiogroup.setVisibility(View.VISIBLE);
            }
            // The pager is set up before onModulesLoaded, which looks up a pager fragment by tag
            // (or takes the adapter's page 0) and casts it to StudyZhunFragment.
            setupViewPager();
            // Opposite of showError: the content is shown and the retry text hidden.
            main_total_ll.setVisibility(View.VISIBLE);
            main_error_ll.setVisibility(View.GONE);
            onModulesLoaded(modules, show);
            UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
            //执行升级
            if (LogUtils.payChannel != 1) {
                presenter.checkUpdate(MainActivity.this);
            }

            //加载广告
            if (selectedTab == 0) {
                presenter.showAdvert(selectedTab, MainActivity.this, "study");
            }
            if (selectedTab == 1) {
                presenter.showAdvert(selectedTab, MainActivity.this, "course");
            }
            // The guide shows on each config load until a tap on it stores false.
            boolean isMainGuide = (boolean) SpUtils.get(AppUtils.getContext(), "mainGuide", true);
            if (isMainGuide) {
                if ("2".equals("1")) {
                    main_guide.setImageDrawable(AppUtils.getDrawable(R.mipmap.nosubjectguide));
                } else {
                    main_guide.setImageDrawable(AppUtils.getDrawable(R.mipmap.subjectguide));
                }
                main_guide.setVisibility(View.VISIBLE);
            } else {
                main_guide.setVisibility(View.GONE);
            }
            // Storage permission is asked for only after the main screen is built.
            requestStoragePermission();
        }
    }

    @Override
    public void showError() {
        main_total_ll.setVisibility(View.GONE);
        main_error_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTokenInvalid() {
        // Shows the login dialog and pauses the presenter together.
        loginDialog.showLogin();
        presenter.onPause();
    }

    public void refreshCounts() {
        // Results arrive through onMessageStateChanged and onMyselfStateChanged.
        presenter.loadUserState();
    }

    @Override
    public void onMessageStateChanged(AppUserStateResultBean.AppUserStateResultBeanData.AppUserStateResultInfor appUserStateInfor) {
        updateBadge(appUserStateInfor, main_message);
    }

    @Override
    public void onMyselfStateChanged(AppUserStateResultBean.AppUserStateResultBeanData.AppUserStateResultInfor appUserStateInfor) {
        updateBadge(appUserStateInfor, main_myself);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void stopRefresh() {
        hideLoading();
    }

    @Override
    public void onTouristLoginSuccess() {
        // Updating the snapshot first means the next onResume sees no user change and does not
        // load the configs a second time.
        currentUserId = AppUtils.getUsername();
        presenter.loadAppConfig();
    }

    private void updateBadge(AppUserStateResultBean.AppUserStateResultBeanData.AppUserStateResultInfor appUserStateInfor, MainRadioButton target) {
        // ShowState 0 clears both the dot and the number, 1 only turns the dot on, and 2 only
        // shows Count as text. Any other value leaves the button as it is.
        switch (appUserStateInfor.ShowState) {
            case 0:
                target.setShowSmallDot(false);
                target.setShowNumber(false, null);
                break;
            case 1:
                target.setShowSmallDot(true);
                break;
            case 2:
                target.setShowNumber(true, String.valueOf(appUserStateInfor.Count));
                break;
        }
    }

}
