/*
 * Drives the "my" tab: profile header, daily sign-in, order badge, class-hour total and a grid of
 * entries that open other screens. initViews binds views, builds the login dialog and title bar,
 * and subscribes to an RxBus topic for the order badge; onDestroyView drops that subscription.
 * onResume reloads user info and caches the visitor flag and names in SpUtils, and becoming
 * visible reloads class hours. onClick first requires a non-empty username, and a few entries also
 * refuse visitors using the flag loadUserInfo stored. signedIn is shared by loadUserInfo, signIn
 * and onClick; loadingDialog and toastHelper are not declared here and come from the base class.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.activity.Activity_DownLoadManage;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.ChangeUserInfoActivity;
import cn.miteren.activity.ClassCodeActivity;
import cn.miteren.activity.CourseNewDetailActivity;
import cn.miteren.activity.DynamicLoginActivity;
import cn.miteren.activity.MyCourseAddLuboActivity;
import cn.miteren.activity.MyDindanZikaoActivity;
import cn.miteren.activity.MyWalletActivity;
import cn.miteren.activity.MyouNewCouponsActivity;
import cn.miteren.activity.SettingActivity;
import cn.miteren.activity.SignProtocolListActivity;
import cn.miteren.activity.SubjectActivity;
import cn.miteren.activity.ZhunShuTeachActivity;
import cn.miteren.activity.ZuiJinLookActivity;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.UserClassHourseTimeBean;
import cn.miteren.bean.ZiKaoQianDaoBean;
import cn.miteren.interf.Activity_JifenMain;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.UserApiService;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.MainRadioButton;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ZiKaoMySelfFragment extends BaseFragment {
    @BindView(R.id.zikao_new_username)
    TextView zikao_new_username;
    @BindView(R.id.zikao_new_usertx)
    ImageView zikao_new_usertx;
    @BindView(R.id.zikao_user_today_sign)
    TextView zikao_user_today_sign;
    @BindView(R.id.new_zikao_my_dd)
    MainRadioButton new_zikao_my_dd;
    @BindView(R.id.zikao_new_code)
    TextView ziKaoNewCode;
    @BindView(R.id.zikao_user_qd)
    TextView zikao_user_qd;
    @BindView(R.id.zikao_user_today_sign_jf)
    TextView zikao_user_today_sign_jf;
    @BindView(R.id.zikao_user_classhour_times)
    TextView zikao_user_classhour_times;
    /**
     * Starts false, is set from the server in loadUserInfo and to true after a successful signIn;
     * until the first user-info reply, a tap on sign-in still sends a request.
     */
    private boolean signedIn;
    private LoginDialog loginDialog;
    /**
     * Kept so onDestroyView can unregister the same observable it registered; each initViews
     * replaces it with a new registration.
     */
    private Observable<AppUserStateResultBean> orderBadgeBus;

    @Override
    protected View createContentView() {
        return AppUtils.inflate(R.layout.fragment_zikao_myself);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this,view);
        // isVisitor() shows this dialog, so nothing may call isVisitor() before initViews has run.
        loginDialog = new LoginDialog(getActivity(),1);

        TitleBar titleBar = new TitleBar(view);
        titleBar.setTitle("我的");
        TextView rightText = titleBar.getRightText();
        rightText.setText("找老师");
        rightText.setTextColor(Color.parseColor("#ffffff"));
        rightText.setTextSize(13);
        rightText.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.zikao_myself_zls),null,null);
        zikao_new_username.setText(AppUtils.getUsername());
        // Subscribes once per initViews, until onDestroyView. The badge then changes only when an
        // event is posted under "user_not_yet_read_message".
        refreshOrderBadge();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away so that later badge events do not reach the views
        // of a destroyed layout.
        RxBus.getInstance().unregister("user_not_yet_read_message", orderBadgeBus);
        super.onDestroyView();
    }

    private void refreshOrderBadge() {
        orderBadgeBus = RxBus.getInstance()
                .register("user_not_yet_read_message", AppUserStateResultBean.class);
        orderBadgeBus.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppUserStateResultBean>() {
                    @Override
                    public void call(AppUserStateResultBean bean) {
                        // Only ResultCode 0 with Data reads the order state: ShowState 1 shows a
                        // dot, 2 shows the count (Count 5 shows "5"), any other value clears both.
                        // A null Order leaves the badge as it was; any other result clears it.
                        if (bean.ResultCode == 0 && bean.Data != null) {
                            //  订单未读消息
                            if (bean.Data.Order != null) {
                                if (bean.Data.Order.ShowState == 1) {
                                    new_zikao_my_dd.setShowSmallDot(true);
                                } else if (bean.Data.Order.ShowState == 2) {
                                    new_zikao_my_dd.setShowNumber(true, bean.Data.Order.Count + "");
                                } else {
                                    new_zikao_my_dd.setShowSmallDot(false);
                                    new_zikao_my_dd.setShowNumber(false, null);
                                }
                            }
                        } else {
                            new_zikao_my_dd.setShowSmallDot(false);
                            new_zikao_my_dd.setShowNumber(false, null);
                        }
                    }
                });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when the bound TextView would still be null,
        // so class hours load only once a view is present.
        if (isVisibleToUser && getView() != null) {
            loadClassHours();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as the hint: onResume may run before a view exists, and loadUserInfo writes
        // to bound views in its callback.
        if (getView() != null) {
            zikao_new_username.setText(AppUtils.getUsername());
            loadUserInfo();
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.new_zikao_my_dd, R.id.zikao_user_qd, R.id.zikao_new_zsls, R.id.zikao_new_kc,
            R.id.zikao_new_wdxz, R.id.zikao_new_zjgk, R.id.zikao_new_wdxy, R.id.zikao_new_sclb,
            R.id.zikao_new_jf, R.id.zikao_new_qb, R.id.zikao_new_yhj, R.id.zikao_new_code,
            R.id.zikao_new_setting,R.id.user_bks, R.id.zikao_new_userinfo,R.id.textview_title_right})
    public void onClick(View view) {
        // Every listed id passes through this check, including the title-bar button, so a user
        // with no stored username is sent to login and nothing else happens.
        if (!isLoggedIn()){
            return;
        }
        switch (view.getId()) {
            case R.id.zikao_new_userinfo:
                startActivity(new Intent(AppUtils.getContext(), ChangeUserInfoActivity.class));
                break;
            case R.id.user_bks:
                // Only this entry, sign-in and the points entry also refuse visitors; isVisitor
                // itself shows the login dialog, so the click just returns.
                if (isVisitor()) {
                    return;
                }
                openCourseDetail();
                break;
            case R.id.new_zikao_my_dd:
                Intent intent = new Intent(AppUtils.getContext(),MyDindanZikaoActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.zikao_user_qd:
                // Checked before the visitor test, so a user already marked as signed in gets the
                // toast and no request even if a visitor.
                if (signedIn) {
                    toastHelper.showToast("今日已签到");
                    return;
                }
                if (!isVisitor()){
                signIn();}
                break;
            case R.id.zikao_new_zsls:
                startActivity(new Intent(AppUtils.getContext(), ZhunShuTeachActivity.class));
                break;
            case R.id.zikao_new_kc:
                startActivity(new Intent(AppUtils.getContext(), MyCourseAddLuboActivity.class));
                break;
            case R.id.zikao_new_wdxz:
                startActivity(new Intent(AppUtils.getContext(), Activity_DownLoadManage.class));
                break;
            case R.id.zikao_new_zjgk:
                startActivity(new Intent(AppUtils.getContext(), ZuiJinLookActivity.class));
                break;
            case R.id.zikao_new_wdxy:
                startActivity(new Intent(AppUtils.getContext(), SignProtocolListActivity.class));
                break;
            case R.id.zikao_new_sclb:
                Intent intent2 = new Intent(AppUtils.getContext(), SubjectActivity.class);
                intent2.putExtra("title", "收藏 错题 历史 笔记");
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.zikao_new_jf:
                if (isVisitor()){
                    return;
                }
                startActivity(new Intent(AppUtils.getContext(), Activity_JifenMain.class));
                break;
            case R.id.zikao_new_qb:
                startActivity(new Intent(AppUtils.getContext(), MyWalletActivity.class));
                break;
            case R.id.zikao_new_yhj:
                startActivity(new Intent(AppUtils.getContext(), MyouNewCouponsActivity.class));
                break;
            case R.id.zikao_new_code:
                startActivity(new Intent(AppUtils.getContext(), ClassCodeActivity.class));
                break;
            case R.id.zikao_new_setting:
                startActivity(new Intent(AppUtils.getContext(), SettingActivity.class));
                break;
            case R.id.textview_title_right:
                Intent intent1 = new Intent(AppUtils.getContext(), Activity_WebView.class);
                // The customer-service page address comes from the "CCUrl" preference, which this
                // class only reads.
                String url = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                intent1.putExtra("title", "联系客服");
                intent1.putExtra("url", url);
                startActivity(intent1);
                break;
        }
    }

    public boolean isVisitor() {
        // Reads the flag loadUserInfo stored; before any successful reply the default false
        // applies, so visitors are let through until the first user-info result.
        boolean isVisitor = (Boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false);
        if (isVisitor) {
          loginDialog.show();
        }
        return isVisitor;
    }

    public void openCourseDetail() {
        // The dialog is dismissed in the success callback before the body is parsed.
        loadingDialog.show();
        ApiService.checkAppointment().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                               @Override
                               public void call(Result<String> result) {
                                   AppUtils.dismissDialog(loadingDialog);
                                   String string = result.response().body();
                                   AppointmentInfo mInfo = new Gson().fromJson(string, AppointmentInfo.class);
                                   // IsReLogin sends the user to dynamic login; otherwise the
                                   // detail page URL is built from the course address plus query
                                   // parameters, for example base +
                                   // "?username=u&sysClassId=e&key=k".
                                   if (mInfo.IsReLogin) {
                                       toastHelper.showToast("您的登录已过期，请重新登录....");
                                       startActivity(new Intent(AppUtils.getContext(), DynamicLoginActivity.class));
                                   } else {
                                       Intent intentUrl = new Intent(AppUtils.getContext(), CourseNewDetailActivity.class);
                                       intentUrl.putExtra("courseUrl", ApiConfig.COURSE_DETAIL_URL + "?username=" + AppUtils.getUsername() +
                                               "&sysClassId=" + AppUtils.getExamId() + "&key=" + AppUtils.getKey());
                                       intentUrl.putExtra("showTitleType",1);
                                       startActivity(intentUrl);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   toastHelper.showToast(AppUtils.getString(R.string.check_net));
                               }
                           }
                );

    }

    private boolean isLoggedIn() {
        if (TextUtils.isEmpty(AppUtils.getUsername())) {
            startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
            return false;
        }
        return true;
    }

    public void loadUserInfo() {
        UserApiService.getUserAllInfo().
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                               @Override
                               public void call(Result<String> result) {
                                   String string = result.response().body();
                                   UserAllInfoBean mInfo = new Gson().fromJson(string, UserAllInfoBean.class);
                                   // Only State 1 updates anything; on any other state the avatar,
                                   // cached flags and signedIn keep their previous values.
                                   if (mInfo.State == 1) {
                                       if (!TextUtils.isEmpty(mInfo.Data.HeadPic)) {
                                           // The avatar is loaded only when a picture address is
                                           // present; otherwise the image view keeps what it
                                           // showed before.
                                           AppUtils.loadImage(zikao_new_usertx, mInfo.Data.HeadPic, R.mipmap.comment_default_head);
                                       }
                                       // This IsVisitor value is what isVisitor() later reads to
                                       // gate sign-in, points and course detail.
                                       SpUtils.put(AppUtils.getContext(), "IsVisitor", mInfo.Data.IsVisitor);
                                       SpUtils.put(AppUtils.getContext(), "NickName", mInfo.Data.NickName + "");
                                       SpUtils.put(AppUtils.getContext(), "ThAccount", mInfo.Data.ThAccount + "");
                                       // Copying the server status here lets onClick skip a second
                                       // sign-in request on the same day.
                                       signedIn = mInfo.Data.SignInStatus;
                                       if (mInfo.Data.SignInStatus) {
                                           zikao_user_today_sign.setText("今日已签到");
                                       } else {
                                           zikao_user_today_sign.setText("今日未签到");
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    private void signIn() {
        loadingDialog.show();
        ApiService.requestSignIn().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        AppUtils.dismissDialog(loadingDialog);
                        String string = result.response().body();
                        ZiKaoQianDaoBean bean = new Gson().fromJson(string, ZiKaoQianDaoBean.class);
                        // Success requires ResultCode 0 and Data; then the label flips to signed
                        // in even if no points tip follows.
                        if (bean.ResultCode == 0 && bean.Data != null) {
                            signedIn = true;
                            zikao_user_today_sign.setText("今日已签到");
                            // Status 1 plays the points tip: fade in over 1500 ms, hold until the
                            // 3 s timer fires, then fade out over 1500 ms, ending about 4.5 s
                            // after the reply.
                            if (bean.Data.Status == 1) {
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                alphaAnimation.setDuration(1500);
                                zikao_user_today_sign_jf.startAnimation(alphaAnimation);
                                zikao_user_today_sign_jf.setText(bean.Data.Tips + "");
                                zikao_user_today_sign_jf.setVisibility(View.VISIBLE);
                                Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                                alphaAnimation.setDuration(1500);
                                                // fillAfter keeps the alpha at 0 after the fade, so
                                                // the tip stays hidden even though its visibility
                                                // remains VISIBLE.
                                                alphaAnimation.setFillAfter(true);
                                                zikao_user_today_sign_jf.startAnimation(alphaAnimation);
                                            }
                                        });

                            }
                        }
                        // The server message is shown on every parsed reply, whether or not the
                        // sign-in succeeded.
                        toastHelper.showToast(bean.Message + "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        toastHelper.showToast(AppUtils.getString(R.string.check_net));
                    }
                });

    }

    /**
     * Runs only when the tab becomes visible with a view present, so the total refreshes each time
     * the user switches to this tab.
     */
    public void loadClassHours(){
        ApiService.getClassHourTimes().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // isSuccessful only checks the HTTP status; the body is then parsed and
                        // StasticsInfo is shown as text with no check on the result code.
                        if (result.response().isSuccessful()){
                            LogUtils.log("请求总学时:"+result.response().body());
                            UserClassHourseTimeBean bean = new Gson()
                                    .fromJson(result.response().body(),UserClassHourseTimeBean.class);
                            zikao_user_classhour_times.setText(bean.Data.StasticsInfo+"");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
