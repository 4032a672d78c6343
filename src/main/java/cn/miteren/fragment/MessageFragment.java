/*
 * Shows the message tab as four fixed rows: system notices, likes received, answer reminders and
 * find a teacher. The first two rows fill in from a user-state result. A result can arrive in two
 * ways: the presenter calls showUserState, or an RxBus event arrives under
 * "user_not_yet_read_message". Both paths accept a result only when ResultCode is 0 and Data is
 * non-null; they store it in userState and rebuild the rows with refreshSystemItems. The rebuild
 * needs the bound container and the title bar, so it only runs from initViews onward. The title
 * bar's right image opens a share dialog.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.miteren.FindPager.EveryDay_remind;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.MyZanActivity;
import cn.miteren.activity.TongZhi_Activity;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.message.contract.MessageContract;
import cn.miteren.retrofit.message.presenter.MessagePresenter;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.ShareDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页消息列表模块
 */
public class MessageFragment extends BaseFragment implements MessageContract.MessageView {


    /**
     * Container that refreshSystemItems empties and refills with the four rows on every call.
     */
    @BindView(R.id.xitongrl)
    LinearLayout xitongrl;

    TitleBar titleBar;
    MessagePresenter presenter;
    /**
     * Last accepted user-state result. It stays null until the first good result, and while it is
     * null the system and like rows draw with no text, time or badge.
     */
    AppUserStateResultBean userState;

    /**
     * These row view fields are reassigned for each inflated row inside refreshSystemItems, so
     * after a rebuild they hold the views of the last row; the click listeners do not read them.
     */
    ImageView xitongImage;
    TextView timeText;
    TextView titleText;
    TextView contentText;
    View divider;
    TextView numText;

    //Fragment是否显示
    boolean userVisible;

    /**
     * Each time this tab becomes visible, a fresh user state is requested. The result comes back
     * through showUserState. Before the view exists there is no presenter yet: initViews asks then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("消息setUserVisibleHint");
        // Stored so that initViews can make the request itself when the visible hint arrived
        // before the presenter existed.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && presenter != null) {
            LogUtils.log("消息可见");
            presenter.requestUserState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 刷新最新最消息
     */
    public void loadUnreadMessages() {
        // Results from the bus are handled on the main thread because the handler rebuilds views;
        // the subscription works on the io scheduler.
        RxBus.getInstance().register("user_not_yet_read_message", AppUserStateResultBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppUserStateResultBean>() {
                    @Override
                    public void call(AppUserStateResultBean appUserStateResultBean) {
                        LogUtils.log("消息首页面" + appUserStateResultBean);
                        // Same acceptance rule as showUserState: a failed or empty push leaves the
                        // previous userState and rows in place.
                        if (appUserStateResultBean.ResultCode == 0 && appUserStateResultBean.Data != null) {
                            userState = appUserStateResultBean;
                            refreshSystemItems();
                        }
                    }
                });
    }

    @Override
    protected View createContentView() {
        LogUtils.log("消息initContentView");
        return AppUtils.inflate(R.layout.fragment_message_main);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        LogUtils.log("消息initUiAndListener");
        titleBar = new TitleBar(view);
        titleBar.setTitle("消息");
        // Kept in a field because onViewClicked uses it as the anchor for the share dialog; clicks
        // reach onViewClicked through the imageView_title_right id.
        titleRightImage = titleBar.getRightImage();
        titleRightImage.setImageResource(R.mipmap.share);
        // A visible hint that came before this view asks for the user state here. The first draw
        // below happens with userState still null, so the system and like rows start empty.
        presenter = new MessagePresenter();
        presenter.attachView(this);
        if (userVisible) {
            presenter.requestUserState();
        }
        //显示刷新最新最消息
        loadUnreadMessages();
        //初始化系统消息框
        refreshSystemItems();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUserState(AppUserStateResultBean data) {
        // A result with a non-zero ResultCode or null Data is ignored, keeping the earlier state
        // on screen.
        if (data.ResultCode == 0 && data.Data != null) {
            userState = data;
            refreshSystemItems();
        }
    }

    @Override
    public void showMessageCode(int value) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * 重置刷新item布局数据
     */
    private void refreshSystemItems() {
        // Clearing first keeps repeated rebuilds from stacking rows; each call inflates four new
        // rows and attaches new click listeners.
        xitongrl.removeAllViews();
        // The loop index picks both the row's content and, in the click switch below, its
        // destination, so the two switches must keep the same order.
        for (int i = 0; i < 4; i++) {
            View view = AppUtils.inflate(R.layout.item_message_main);
            //系统消息
            xitongImage = (ImageView) view.findViewById(R.id.xitong_message);
            timeText = (TextView) view.findViewById(R.id.xitongtime_message);
            titleText = (TextView) view.findViewById(R.id.xitong_title);
            contentText = (TextView) view.findViewById(R.id.xitong_context);
            divider = view.findViewById(R.id.xitong_view);
            //消息数量
            numText = (TextView) view.findViewById(R.id.xitong_num);
            switch (i) {
                case 0:
                    xitongImage.setImageResource(R.mipmap.xiaoxi_xitong);
                    titleText.setText("系统消息");
                    if (userState != null) {
                        if (userState.Data != null && userState.Data.Inform != null) {
                            contentText.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            contentText.setText(userState.Data.Inform.Info);
                            timeText.setText(userState.Data.Inform.Time);
                            // ShowState 0 hides the count badge and 2 shows Count. Any other value
                            // leaves the badge as the inflated layout has it. For example,
                            // ShowState 2 with Count 5 shows "5".
                            if (userState.Data.Inform.ShowState == 0) {
                                numText.setVisibility(View.GONE);
                            } else if (userState.Data.Inform.ShowState == 2) {
                                // Appending an empty string turns Count into text before setText.
                                numText.setText(userState.Data.Inform.Count + "");
                            }
                        } else {
                            // Data or Inform is missing: the content stays INVISIBLE, so its space
                            // is kept, while the time and badge are GONE and take no space.
                            numText.setVisibility(View.GONE);
                            contentText.setVisibility(View.INVISIBLE);
                            timeText.setVisibility(View.GONE);
                        }
                    } else {
                        numText.setVisibility(View.GONE);
                        contentText.setVisibility(View.INVISIBLE);
                        timeText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    xitongImage.setImageResource(R.mipmap.xiaoxi_zan);
                    titleText.setText("我收到的赞");
                    if (userState != null) {
                        // Same rules as the system row, applied to the Approve entry of the user
                        // state.
                        if (userState.Data != null && userState.Data.Approve != null) {
                            contentText.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            contentText.setText(userState.Data.Approve.Info);
                            timeText.setText(userState.Data.Approve.Time);
                            if (userState.Data.Approve.ShowState == 0) {
                                numText.setVisibility(View.GONE);
                            } else if (userState.Data.Approve.ShowState == 2) {
                                numText.setText(userState.Data.Approve.Count + "");
                            }
                        } else {
                            numText.setVisibility(View.GONE);
                            contentText.setVisibility(View.INVISIBLE);
                            timeText.setVisibility(View.GONE);
                        }
                    } else {
                        numText.setVisibility(View.GONE);
                        contentText.setVisibility(View.INVISIBLE);
                        timeText.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // The divider is shown under the answer-reminder row and hidden on the last
                    // row; rows 0 and 1 keep the layout's default divider.
                    divider.setVisibility(View.VISIBLE);
                    numText.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    contentText.setVisibility(View.INVISIBLE);
                    xitongImage.setImageResource(R.mipmap.xiaoxi_dati);
                    titleText.setText("答题提醒");
                    break;
                case 3:
                    divider.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    contentText.setVisibility(View.INVISIBLE);
                    xitongImage.setImageResource(R.mipmap.xiaoxi_teach);
                    titleText.setText("找老师");
                    break;
            }
            xitongrl.addView(view);

            // Copy of the loop index that the anonymous listener can capture; it selects the
            // destination when the row is tapped.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log("点击的消息Item:" + position);
                    switch (position) {
                        case 0:
                            // Each destination intent is built with the application context from
                            // AppUtils and started through the fragment's startActivity.
                            Intent tongzhi = new Intent(AppUtils.getContext(), TongZhi_Activity.class);
                            startActivity(tongzhi);
                            break;
                        case 1:
                            Intent zan = new Intent(AppUtils.getContext(), MyZanActivity.class);
                            startActivity(zan);
                            break;
                        case 2:
                            Intent everyday = new Intent(AppUtils.getContext(), EveryDay_remind.class);
                            startActivity(everyday);
                            break;
                        case 3:
                            Intent activity_web = new Intent(AppUtils.getContext(), Activity_WebView.class);
                            // The teacher page URL is read from SpUtils under "CCUrl", with an
                            // empty string as the default, and passed as the "url" extra with the
                            // title "找老师".
                            String url_1 = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                            activity_web.putExtra("title", "找老师");
                            activity_web.putExtra("url", url_1);
                            startActivity(activity_web);
                            break;
                    }
                }
            });
        }
    }

    @OnClick({R.id.imageView_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_title_right:
                // The share link is SHARE_URL plus a sign query parameter; for example, a sign of
                // "abc" gives SHARE_URL + "?sign=abc".
                new ShareDialog(getActivity(), AppConfig.SHARE_TEXT).show(titleRightImage, ApiConfig.SHARE_URL + "?sign=" + AppUtils.getSign());
                break;
        }
    }

    /**
     * Assigned in initViews from the title bar and null before then.
     */
    ImageView titleRightImage;
}
