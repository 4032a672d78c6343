/*
 * Shows the payment screen for one order and carries each payment path through to completion. The
 * launch extras give the order number, the amount and the allowed pay options; initViews sets up
 * the WeChat API, the WebView and which options are visible, and initNetData and onResume load the
 * pay options and the user's coin balance. The confirm button picks one route: coin balance,
 * Huawei pay, WeChat (native or H5), Alipay inside the WebView, or the instalment form. Replies
 * from the HTTP calls all come back as Message codes to a single Handler. Every confirmed success
 * goes through the teacher-recommend lookup before finishPay closes the screen with result 100.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.bean.HuaWeiPayBean;
import cn.miteren.bean.IsPaySuccessBean;
import cn.miteren.bean.OrderTeachTuiJIanBean;
import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.WeixinPayBean;
import cn.miteren.bean.ZhongChouZHifuFaQiBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.order.contract.OrderContract.HuaweiPayView;
import cn.miteren.retrofit.order.presenter.OrderPresenter;
import cn.miteren.retrofit.pay.PayContract.PayView;
import cn.miteren.retrofit.pay.PayPresenter;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.TeacherRecommendDialog;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 确认支付
 */
public class OrderBuyActivity extends BaseActivity implements PayView, HuaweiPayView {

    @BindView(R.id.orderh5_confirm)
    TextView orderh5_confirm;
    @BindView(R.id.order_alipayh5)
    TextView order_alipay;
    @BindView(R.id.order_weixinh5)
    TextView order_weixinh5;

    @BindView(R.id.user_identifier)
    TextView user_identifier;
    @BindView(R.id.order_webview)
    WebView order_webview;

    @BindView(R.id.order_pay_radiogroup)
    RadioGroup order_pay_radiogroup;

    @BindView(R.id.order_pay_text_warning)
    TextView order_pay_text_warning;

    /**
     * Read once from the "OrderNumber" extra. Every payment request, status query and child
     * activity launched from here is keyed by this value.
     */
    private String orderNumber;
    /**
     * Created and registered in initViews with the app id kept in SpUtils. onDestroy detaches it
     * and sets it to null, which is why the handler checks it for null before sendReq.
     */
    private IWXAPI wxApi;
    private String classId;
    /**
     * The amount as text, built by string concatenation in start. The MSG_USER_INFO branch parses
     * it with Double.parseDouble to compare it against the coin balance.
     */
    private String money;
    private LoginDialog loginDialog;
    private PayPresenter payPresenter;
    private OrderPresenter orderPresenter;
    /**
     * onResume replaces this observable and its subscription every time, and unregisters the old
     * pair first, so at most one PAY_FINISH_TAG listener is active.
     */
    private Observable busObservable;
    private Subscription busSubscription;
    /**
     * Pay option codes from PayFunc.ShowButton; showPayOptions treats 2, 3 and 4 as visibility
     * switches. The field is null when start was called with no PayFunc.
     */
    public int[] showButtons;
    /**
     * Defaults to true when the extra is absent; start never puts it. When true, every finish path
     * also opens a follow-up order screen.
     */
    public boolean isTurnToDetail;
    /**
     * 是否使用余额支付
     */
    private boolean useCoinPay = false;
    /**
     * Set just before control passes to an external payer. onResume uses it up once to schedule
     * the delayed status query; the WeChat H5 branch clears it again because that flow reports
     * through the presenter.
     */
    private boolean pendingQuery = false;

    /**
     * Message.what codes for HttpTask replies that are routed to handler. They must stay distinct
     * from each other and from the literal 100, which the delayed status query uses.
     */
    private final int MSG_WEIXIN_PAY = 1;
    private final int MSG_QUERY_PAY = 2;
    private final int MSG_USER_INFO = 6;
    private final int MSG_BALANCE_PAY = 7;
    private final int MSG_HUAWEI_PAY = 8;

    /**
     * The coin balance from the latest user-info reply. It is 0 until that reply arrives and is
     * shown in the confirm text as the amount deducted.
     */
    public double userBalance;

    @BindView(R.id.order_user_balance)
    TextView order_user_balance;

    @BindView(R.id.order_user_balance_ll)
    LinearLayout order_user_balance_ll;

    @BindView(R.id.order_aihaimi)
    RadioButton order_aihaimi;
    /**
     * 发起代付请求的订阅
     */
    private Subscription payResultSubscription;

    @BindView(R.id.payway_ll)
    LinearLayout payway_ll;


    /**
     * 页面跳转方法
     *
     * @param context     页面跳转上下文
     * @param data        订单实体类，获取NeedMoney(金额)及PayFunc.ShowButton（支付选项），OrderNumber（订单号）
     * @param requestCode 请求码
     */
    public static void start(Activity context, EstimateOrderBean.Data data, int requestCode) {
        // The Intent is built with the application context, but it is started from the caller
        // Activity so the result returns to that caller. NeedMoney is joined with "" so any
        // numeric value becomes text, for example 12.5 becomes "12.5".
        Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
        intent.putExtra("OrderNumber", data.OrderNumber);
        intent.putExtra("money", "" + data.NeedMoney);
        // When PayFunc is null, ShowButton is never put, so showButtons is null and showPayOptions
        // ignores it.
        if (data.PayFunc != null)
            intent.putExtra("ShowButton", data.PayFunc.ShowButton);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_buy;
    }

    @Override
    protected void initIntentData() {
        orderNumber = getIntent().getStringExtra("OrderNumber");
        money = getIntent().getStringExtra("money");
        showButtons = getIntent().getIntArrayExtra("ShowButton");
        // The default is true, so callers that never set this extra get the navigation to the
        // order screens after finishing.
        isTurnToDetail = getIntent().getBooleanExtra("isTurnToDetail", true);
        LogUtils.log("OrderBuyActivity 订单号:" + orderNumber);
    }

    @Override
    public void initViews() {
        // Binding must come before any @BindView field is used below.
        ButterKnife.bind(this);
        payPresenter = new PayPresenter();
        payPresenter.attachView(this);
        orderPresenter = new OrderPresenter();
        orderPresenter.attachView(this);
        classId = AppUtils.getExamId();

        String Weixin_APPID = (String) SpUtils.get(AppUtils.getContext(), "WXAppID", "");
        // The app id comes from preferences with an empty default. The same id is passed to
        // registerApp so that WeChat can route results back to the app.
        wxApi = WXAPIFactory.createWXAPI(OrderBuyActivity.this, Weixin_APPID, false);
        wxApi.registerApp(Weixin_APPID);
        loginDialog = new LoginDialog(this, 2);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("安全支付");
        titleBar.getBackImage();

        WebSettings settings = order_webview.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        //JS支持
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Raises the minimum font size 8 points above the WebView's own default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        //这个是设置WebView的缩放比率，固定就好。
        settings.setTextZoom(100);
        user_identifier.setText("" + orderNumber);
        TextView order_buy_total = (TextView) this.findViewById(R.id.estimate_buy_total);
        // An empty amount hides the whole amount row instead of showing a bare "¥".
        if (TextUtils.isEmpty(money)) {
            findViewById(R.id.order_buy_money).setVisibility(View.GONE);
        } else {
            order_buy_total.setText("¥" + money);
        }
        // The option codes from the intent are applied right away, before any network reply
        // arrives.
        showPayOptions(showButtons);

        // Huawei channel mode hides the crowdfunding and proxy-pay entries and the list of pay
        // methods, then connects the Huawei service. initNetData also skips loading options in
        // this mode.
        if (LogUtils.payChannel == 1) {
            hideSelectOptions();
            payway_ll.setVisibility(View.GONE);
            orderh5_confirm.setText("华为钱包安全支付");
            payPresenter.connectHuawei(this);
        }
        // A switch value of 0 hides the two select entries even if showButtons asked for them.
        if (AppUtils.getPayOptionSwitch() == 0) {
            hideSelectOptions();
        }
        order_weixinh5.setText(Html.fromHtml("<font color=#333333>微信安全支付</font><br/><font color=#999999><small>支持多种银行卡</small></font>"));
        order_alipay.setText(Html.fromHtml("<font color=#333333>支付宝支付</font><br/><font color=#999999><small>支持快捷支付,支付更安全</small></font>"));
        order_aihaimi.setText(Html.fromHtml("<font color=#333333>支持爱海米分期</font><br/><font color=#ff0000><small>使用学币无法分期</small></font>"));
        // Choosing the instalment option hides the balance row and the warning and drops the
        // deduction text, because the label says coins cannot be used with instalments. Any other
        // choice restores them and uses the current userBalance.
        order_pay_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.order_aihaimi) {
                    order_pay_text_warning.setVisibility(View.GONE);
                    order_user_balance_ll.setVisibility(View.GONE);
                    orderh5_confirm.setText("确认支付");
                } else {
                    order_pay_text_warning.setVisibility(View.VISIBLE);
                    order_user_balance_ll.setVisibility(View.VISIBLE);


                    orderh5_confirm.setText("确认支付（已抵扣" + userBalance + "元学币）");
                }
            }
        });
    }

    @Override
    protected void initNetData() {
        if (LogUtils.payChannel != 1) {
            payPresenter.loadPayOptions(orderNumber);
        }

    }

    @OnClick({R.id.imageview_title_back, R.id.orderh5_confirm, R.id.zhongchou_select_pay, R.id.daifu_select_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderh5_confirm:
                // Visitor accounts get the login dialog instead of any payment.
                boolean isVisitor = (boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false);
                if (isVisitor) {
                    loginDialog.showLogin();
                } else {
                    // useCoinPay becomes true only when the user-info reply showed a balance at
                    // least equal to the amount. The server GET with username and order number is
                    // then the whole payment, and its reply comes back as MSG_BALANCE_PAY.
                    if (useCoinPay) {
                        loadingDialog.show();
                        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
                        String url = ApiConfig.BASE_URL + "user.ashx?t=open&username=" + username + "&ordernumber=" + orderNumber;
                        LogUtils.log("余额支付链接url:" + url);
                        new HttpTask(AppUtils.getContext(), handler, url, MSG_BALANCE_PAY).get();
                    } else {
                        loginDialog.hideLogin();
                        // Set before launching the external payer, so that when the user comes
                        // back onResume asks the server whether the order is now paid.
                        pendingQuery = true;
                        if (LogUtils.payChannel == 1) {
                            startHuaweiPay();
                        } else {
                            pay();
                        }
                    }
                }
                break;
            case R.id.imageview_title_back:

                // The title back button and the hardware back key both end in finishWithResult.
                finishWithResult();
                break;

            case R.id.zhongchou_select_pay:
                // Request code 101; onActivityResult closes this screen when that child returns
                // 100.
                startActivityForResult(new Intent(AppUtils.getContext(), ZhongchouZhifuActivity.class).putExtra("OrderNumber", orderNumber), 101);
                break;

            case R.id.daifu_select_pay:
                startDaifuPay();
                break;
        }
    }



    private void pay() {
        // Chooses the route from the checked radio button. With nothing checked,
        // getCheckedRadioButtonId returns -1, no case matches and nothing is sent.
        int selectId = order_pay_radiogroup.getCheckedRadioButtonId();
        switch (selectId) {
            case R.id.order_weixinh5:
                // WeChat needs the app installed. AppUtils.isWeixinH5Pay selects the presenter's
                // H5 flow inside the WebView; otherwise signed parameters are fetched and handled
                // in MSG_WEIXIN_PAY.
                if (wxApi.isWXAppInstalled()) {
                    loadingDialog.showLoadingText("请稍等");
                    if (AppUtils.isWeixinH5Pay()) {
                        pendingQuery = false;
                        payPresenter.weixinH5Pay(orderNumber, order_webview, this);
                    } else {
                        String url = "https://pay.payservice.example/zhuntiku/WeiXinGetPara.aspx?ordernumber=" + orderNumber + "&classID=" + classId;
                        LogUtils.log("微信支付url:" + url);
                        new HttpTask(AppUtils.getContext(), handler, url, MSG_WEIXIN_PAY).get();
                    }

                } else {
                    toastHelper.showToast("请先安装微信...");
                }
                break;
            case R.id.order_alipayh5:
                // Alipay runs inside the WebView. The server page is loaded, and
                // AlipayWebViewClient intercepts its navigation and hands it to the Alipay SDK.
                String payUrl = "https://pay.payservice.example/PayAli/mobilealipay.aspx?ordernumber=" + orderNumber;
                LogUtils.log("支付宝支付url:" + payUrl);
                order_webview.setVerticalScrollbarOverlay(true);
                order_webview.setWebViewClient(new AlipayWebViewClient());
                order_webview.loadUrl(payUrl);
                break;
            case R.id.order_aihaimi:
                // The instalment route opens the personal-information form for this order instead
                // of calling a payer.
                UserWriteSelfInfoActivity.start(this, orderNumber);

                break;
        }
    }

    /**
     * Intercepts every http or https navigation. fetchOrderInfoFromH5PayUrl pulls order info from
     * the URL. If it finds some, the blocking h5Pay call runs on a new thread and the return URL
     * is loaded back on the UI thread; if not, the URL is loaded normally. It always returns true,
     * so URLs with other schemes are never loaded.
     */
    private class AlipayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith("http") || url.startsWith("https")) {
                final PayTask payTask = new PayTask(OrderBuyActivity.this);
                final String payUrl = payTask.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(payUrl)) {
                    System.out.println("paytask:::::" + url);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("payTask:::" + payUrl);
                            final H5PayResultModel result = payTask.h5Pay(payUrl, true);

                            // An empty return URL leaves the current page as it is.
                            if (!TextUtils.isEmpty(result.getReturnUrl()))
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(result.getReturnUrl());
                                    }
                                });
                        }
                    }).start();
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }


    /**
     * Hides the crowdfunding and proxy-pay entries regardless of what showPayOptions made visible
     * earlier.
     */
    public void hideSelectOptions() {
        findViewById(R.id.show_userselect_zhongchou).setVisibility(View.GONE);
        findViewById(R.id.show_userselect_daifu).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is used up here so the query runs once per return. A 1500 ms delay is followed
        // by message 100, which posts the paid-status query.
        if (pendingQuery) {
            pendingQuery = false;
            loadingDialog.showLoadingText("请稍等...");
            handler.sendEmptyMessageDelayed(100, 1500);
        }
        // The visitor check runs on every resume, so a login done elsewhere hides the dialog when
        // the user comes back.
        boolean isTourist = (boolean) SpUtils.get(AppUtils.getContext(), "IsVisitor", false);
        if (isTourist) {
            loginDialog.showLogin();
        } else {
            loginDialog.hideLogin();
        }
        // The balance is refreshed on every resume, so the coin-pay decision reflects the latest
        // balance.
        loadUserInfo();
        // Unregistering before registering keeps listeners from piling up across resumes. An event
        // on PAY_FINISH_TAG finishes with type 2, which shows no toast.
        RxBus.getInstance().unregister(AppConfig.PAY_FINISH_TAG, busObservable);
        AppUtils.unsubscribe(busSubscription);
        busObservable = RxBus.getInstance().register(AppConfig.PAY_FINISH_TAG, Object.class);
        busSubscription = busObservable.subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                finishPay(2);
            }
        });
        // The static flag covers a finish signal raised while this screen had no subscriber. It is
        // reset to 0 right after the check, so it takes effect once.
        if (AppConfig.payFinishFlag == 1) {
            finishPay(2);
        }
        AppConfig.payFinishFlag = 0;
    }

    /**
     * Every confirmed success ends here. The reply arrives in showTeacherRecommend, which either
     * shows the dialog or finishes.
     */
    private void confirmOrder() {
        orderPresenter.loadTeacherRecommend(orderNumber);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed and behaves like the title back button, and it also dismisses
        // the login dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            loginDialog.dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Each HttpTask reply carries the response body string in msg.obj, and each branch dismisses
     * the loading dialog first. Parse errors are caught; only the WeChat and Huawei branches tell
     * the user.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WEIXIN_PAY:
                    AppUtils.dismissDialog(loadingDialog);
                    String weixinJson = (String) msg.obj;
                    LogUtils.log("OrderBuy微信:" + weixinJson);
                    try {
                        WeixinPayBean weixinPayBean = new Gson().fromJson(weixinJson, WeixinPayBean.class);
                        // State 1 means the server signed a prepay order, and its fields are
                        // copied into a PayReq. packageValue is the fixed "Sign=WXPay" that the
                        // WeChat SDK expects for app payments.
                        if (weixinPayBean.State == 1) {
                            PayReq req = new PayReq();
                            req.appId = weixinPayBean.Data.appid;
                            req.partnerId = weixinPayBean.Data.partnerid;
                            req.prepayId = weixinPayBean.Data.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = weixinPayBean.Data.noncestr;
                            req.timeStamp = weixinPayBean.Data.timestamp;
                            req.sign = weixinPayBean.Data.sign;
                            if (wxApi != null) wxApi.sendReq(req);
                        } else {
                            toastHelper.showToast("" + weixinPayBean.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastHelper.showToast("请检查网络");
                    }
                    break;
                case MSG_QUERY_PAY:
                    AppUtils.dismissDialog(loadingDialog);
                    String isPay = (String) msg.obj;
                    LogUtils.log("查询订单是否支付成功：" + isPay);
                    try {
                        IsPaySuccessBean isPaySuccessBean = new Gson().fromJson(isPay, IsPaySuccessBean.class);
                        // The query asked for the order with PayStatus 1, so State 1 means it is
                        // paid. Any other state is ignored and the screen stays open.
                        if (isPaySuccessBean.State == 1) {
                            confirmOrder();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_USER_INFO:
                    AppUtils.dismissDialog(loadingDialog);
                    String userInfo = (String) msg.obj;
                    LogUtils.log("用户信息详细：" + userInfo);
                    try {
                        UserAllInfoBean userAllInfoBean = new Gson().fromJson(userInfo, UserAllInfoBean.class);
                        if (userAllInfoBean.State == 1) {
                            userBalance = userAllInfoBean.Data.TotalMoney;
                            order_user_balance.setText(userBalance + "元");
                            // 余额充足 隐藏掉选择支付方式

                            if (Double.parseDouble(money) <= userAllInfoBean.Data.TotalMoney) {
                                payway_ll.setVisibility(View.GONE);
                                orderh5_confirm.setText("学币余额充足，使用学币支付");
                                useCoinPay = true;

                            } else {

                                if (order_pay_radiogroup.getCheckedRadioButtonId() == R.id.order_aihaimi) {
                                    orderh5_confirm.setText("确认支付");
                                } else {

                                    orderh5_confirm.setText("确认支付（已抵扣" + userBalance + "元学币）");
                                }
                                useCoinPay = false;

                                // In Huawei channel mode the Huawei label replaces the deduction
                                // text, because the pay methods are hidden there.
                                if (LogUtils.payChannel == 1) {
                                    orderh5_confirm.setText("华为钱包安全支付");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_BALANCE_PAY:
                    AppUtils.dismissDialog(loadingDialog);
                    String info = (String) msg.obj;
                    LogUtils.log("余额支付返回信息:" + info);
                    try {
                        AppointmentInfo appointmentInfo = new Gson().fromJson(info, AppointmentInfo.class);
                        // A successful coin payment goes into the same confirmOrder path as the
                        // other payers.
                        if (appointmentInfo.State == 1) {
                            confirmOrder();
                        } else {
                            toastHelper.showToast("" + appointmentInfo.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_HUAWEI_PAY:
                    AppUtils.dismissDialog(loadingDialog);
                    String huaWeiPay = (String) msg.obj;
                    try {
                        HuaWeiPayBean huaWeiPayBean = new Gson().fromJson(huaWeiPay, HuaWeiPayBean.class);
                        // ResultCode 0 means the server returned Huawei pay parameters, and Data
                        // is handed to the presenter to start the payment.
                        if (huaWeiPayBean.ResultCode == 0) {
                            payPresenter.huaweiPay(huaWeiPayBean.Data);
                        } else {
                            toastHelper.showToast("" + huaWeiPayBean.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastHelper.showToast("请检查网络");
                    }
                    break;
                // The delayed trigger from onResume. It posts an order list query filtered to this
                // order with PayStatus 1, and the reply comes back as MSG_QUERY_PAY.
                case 100:
                    AppUtils.dismissDialog(loadingDialog);
                    String user_name = (String) SpUtils.get(AppUtils.getContext(), "username", "");
                    String api_url = ApiConfig.BASE_URL + "order.ashx";

                    okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
                    params.add("t", "list");
                    params.add("username", user_name);
                    params.add("ordernumber", orderNumber);
                    params.add("PayStatus", "1");
                    params.add("key", AppUtils.getKey());

                    new HttpTask(AppUtils.getContext(), handler, api_url, MSG_QUERY_PAY).postForm(params.build());
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Detaching the presenters and cancelling the subscriptions stops late replies from
        // touching views after destruction.
        super.onDestroy();
        if (payPresenter != null) payPresenter.detachView();
        if (orderPresenter != null) orderPresenter.detachView();
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
        RxBus.getInstance().unregister(AppConfig.PAY_FINISH_TAG, busObservable);
        AppUtils.unsubscribe(busSubscription);
        AppUtils.unsubscribe(payResultSubscription);
    }

    /**
     * 用户信息
     */
    public void loadUserInfo() {
        // Posts a getdetail request for the stored username. The reply comes back as
        // MSG_USER_INFO, which sets userBalance and decides useCoinPay.
        String user_name = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        String api_url = ApiConfig.BASE_URL + "user.ashx";
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("t", "getdetail");
        params.add("username", user_name);
        params.add("key", AppUtils.getKey());
        new HttpTask(AppUtils.getContext(), handler, api_url, MSG_USER_INFO).postForm(params.build());
    }

    /**
     * Starts a crowd-pay request with type "2". On an HTTP success with ResultCode 0, the returned
     * ProjectId is shared. Any other outcome only dismisses the dialog or logs.
     */
    public void startDaifuPay() {
        loadingDialog.show();
        payResultSubscription = PayApi.startCrowdPay(orderNumber, "2", null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handleResult((Result<String>) event);
                    }

                    public void handleResult(Result<String> result) {
                        AppUtils.dismissDialog(loadingDialog);
                        if (!result.isError() && result.response().isSuccessful()) {
                            ZhongChouZHifuFaQiBean bean = new Gson().fromJson(result.response().body(), ZhongChouZHifuFaQiBean.class);
                            if (bean.ResultCode == 0) {
                                shareCourse(bean.Data.ProjectId);

                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object event) {
                        handleError((Throwable) event);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.log("发起众筹报错了：" + throwable.getMessage());
                    }
                });

    }
    /**
     * A successful or failed share both close the screen through finishWithResult. A cancelled
     * share leaves the user on this screen.
     */
    private void shareCourse(String projectId) {
        AppUtils.share(this,
                "给你分享个不错的应用",
                "我正在" + AppUtils.getString(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！",
                ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId() + "&sign=" + AppUtils.getSign(),
                new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.log("分享成功");
                        toastHelper.showToast("分享成功");
                        finishWithResult();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        toastHelper.showToast("分享失败");
                        finishWithResult();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        toastHelper.showToast("分享取消");
                    }
                },
                AppConfig.SHARE_TYPE_PAY,
                new String[]{projectId}
        );
    }

    /**
     * Always sets result 100, and opens the order detail for this order when isTurnToDetail is
     * true.
     */
    public void finishWithResult() {
        setResult(100);
        if (isTurnToDetail)
            startActivity(new Intent(AppUtils.getContext(), MyDindanDetailsActivity.class).putExtra("OrderNumber", orderNumber));
        finish();
    }

    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    private static final int REQUEST_RESOLVE_ERROR = 1000;
    private final int REQUEST_HUAWEI_PAY = 4001;
    private CustomDialog submitDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI first so that share callbacks fire for requests it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 100) {
            setResult(100);
            finish();
        }
        // The Huawei availability resolution returns here. Its error code is passed on to the
        // presenter only when the result is RESULT_OK.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode == RESULT_OK) {
                int errorCode = data.getIntExtra(EXTRA_RESULT, 0);
                payPresenter.onResolveResult(errorCode);
            } else {
                LogUtils.log("调用解决方案发生错误");
            }
        }

        // On a zero return code only a toast is shown here.
        if (requestCode == REQUEST_HUAWEI_PAY) {
            // 此处的requestCode使用的是startResolutionForResult中设置的请求码。
            if (resultCode == Activity.RESULT_OK) {
                // 获取支付结果详细信息
                PayResultInfo result = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (result != null) {
                    if (0 == result.getReturnCode()) {
                        showToast("支付成功..");
                    } else if (30000 == result.getReturnCode()) {
                        // code为30000，用户取消支付。
                        LogUtils.log("支付失败：用户取消" + result.getErrMsg());
                    } else {
                        LogUtils.log("支付失败：" + result.getErrMsg());
                    }
                }
            } else {
                LogUtils.log("resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }
        // A child started with request code 109 that returns 100 closes this screen with 100 as
        // well.
        if (requestCode == 109 && resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    /**
     * Fetches Huawei pay parameters for this user, order and exam id. The reply is handled in
     * MSG_HUAWEI_PAY.
     */
    public void startHuaweiPay() {
        loadingDialog.show();
        String balancerUrl = "https://pay.payservice.example/zhuntiku/GetHuaweiPayParameter.aspx?username=" + AppUtils.getUsername() + "&ordernumber="
                + orderNumber + "&sysclassid=" + AppUtils.getExamId();
        new HttpTask(AppUtils.getContext(), handler, balancerUrl, MSG_HUAWEI_PAY).get();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast("" + msg);
    }

    @Override
    public void onStatusChanged(int i) {
    }

    @Override
    public void showResolveError(int errorCode) {
        // Uses REQUEST_RESOLVE_ERROR so the outcome lands in the matching branch of
        // onActivityResult.
        HuaweiApiAvailability.getInstance().resolveError(this, errorCode, REQUEST_RESOLVE_ERROR);
    }

    @Override
    public void startResolution(Status status) {
        // 解决方案中弹出界面
        try {
            // REQUEST_HUAWEI_PAY makes the pay result come back to the Huawei branch of
            // onActivityResult.
            status.startResolutionForResult(OrderBuyActivity.this, REQUEST_HUAWEI_PAY);
        } catch (IntentSender.SendIntentException e) {
            LogUtils.log("启动支付失败" + e.getMessage());
        }
    }

    @Override
    public void showPayResultDialog() {
        // Asks the user to say whether payment succeeded. "支付成功" calls confirmOrder without
        // dismissing the dialog, and "支付失败" only dismisses it.
        View customDialog = AppUtils.inflate(R.layout.submit_dialog);
        submitDialog = new CustomDialog(this, R.style.customDialog, customDialog);
        TextView submitClose = (TextView) customDialog.findViewById(R.id.submit_dialog_content);
        TextView cancel = (TextView) customDialog.findViewById(R.id.submit_cancel);
        TextView submit = (TextView) customDialog.findViewById(R.id.submit_submit);
        customDialog.findViewById(R.id.login_dialog_cancel).setVisibility(View.GONE);
        submitClose.setText("订单是否支付成功");
        submit.setText("支付成功");
        cancel.setText("支付失败");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitDialog != null && submitDialog.isShowing()) {
                    submitDialog.dismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
        submitDialog.show();
    }

    @Override
    public void showPayOptions(int[] selectPayOption) {
        // Null or empty arrays are ignored. Codes only ever make entries visible and never hide
        // them, so repeated calls add up: 2 is crowdfunding, 3 is proxy pay, 4 is instalments, and
        // other codes are ignored.
        if (selectPayOption != null && selectPayOption.length > 0) {
            for (int payOption : selectPayOption) {
                switch (payOption) {
                    case 2:
                        findViewById(R.id.show_userselect_zhongchou).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        findViewById(R.id.show_userselect_daifu).setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        order_aihaimi.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;

                }
            }

        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showTeacherRecommend(OrderTeachTuiJIanBean tuiJIanBean) {
        // The dialog appears only when ResultCode is 0, IsShow is true and TeacherInfo is present,
        // and in that case this screen stays open here. Every other case finishes with type 1.
        if (tuiJIanBean.ResultCode == 0) {
            if (tuiJIanBean.Data.IsShow && tuiJIanBean.Data.TeacherInfo != null) {
                new TeacherRecommendDialog(this, tuiJIanBean.Data.TeacherInfo).showRecommend();
            } else {
                finishPay(1);
            }
        } else {
            finishPay(1);
        }
    }

    /**
     * Type 1, the server-confirmed path, shows the success toast; type 2, from the bus or the
     * flag, does not. Both set result 100 and open the order list with type 3 when isTurnToDetail
     * is true.
     */
    public void finishPay(int type) {
        setResult(100);
        if (type == 1) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        }
        if (isTurnToDetail) {
            Intent intent = new Intent(AppUtils.getContext(), MyDindanZikaoActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
        finish();
    }
}
