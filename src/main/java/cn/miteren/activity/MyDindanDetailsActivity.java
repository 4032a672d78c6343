/*
 * Shows one order's details, loaded from the server by the order number passed in the Intent, and
 * offers the actions that fit the order's type and status. onCreate binds the views, hides every
 * action control and attaches the two presenters to this activity. onResume calls
 * requestOrderDetail, whose HttpTask result comes back to messageHandler. The handler resets all
 * controls and then shows the ones that match the order type (1 plain, 2 crowdfunding, 3
 * installment) and its status. The handler also stores currentOrderNumber, orderMoney and
 * projectId from each successful response; the click handlers read these, so they stay null until
 * the first good response. Cancel and restore requests return to the same handler, which reloads
 * the details on success, while proxy pay and continue-apply results arrive through the presenter
 * callbacks onProxyPayLoaded and onContinueApplyLoaded.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.MyDindanDetailsZhongChouAdapter;
import cn.miteren.adapter.OrderProductAdapter;
import cn.miteren.bean.ClassCodeBean;
import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.bean.UserAHMFQBean;
import cn.miteren.bean.ZhongChouZHifuBean;
import cn.miteren.bean.ZhongChouZHifuFaQiBean;
import cn.miteren.retrofit.mvp.contract.ContinueApplyContract.ContinueApplyView;
import cn.miteren.retrofit.mvp.contract.ZhongChouPayContract.ZhongChouPayView;
import cn.miteren.retrofit.mvp.presenter.ContinueApplyPresenter;
import cn.miteren.retrofit.mvp.presenter.ProxyPayPresenter;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ActivityHelper;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.zikaojuzhentiku.R;

import okhttp3.FormBody;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 订单详情
 */
public class MyDindanDetailsActivity extends Activity implements View.OnClickListener, ZhongChouPayView, ContinueApplyView {


    /**
     * These values serve as the "what" code of each HttpTask, and messageHandler switches on them
     * to tell a detail response from a cancel response.
     */
    private static final int MSG_ORDER_DETAIL = 1;//网络请求订单详情
    private static final int MSG_CANCEL_ORDER = 2;//网络请求取消订单
    private TitleBar titleBar;
    private LoadingDialog loadingDialog;
    private ProxyPayPresenter proxyPayPresenter;
    private ContinueApplyPresenter continueApplyPresenter;
    /**
     * Taken from the launching Intent's "OrderNumber" extra and used only to request the details;
     * actions use currentOrderNumber, which comes from the response.
     */
    private String intentOrderNumber;
    private String currentOrderNumber;//网络请求的订单号
    /**
     * Reassigned to a fixed value on every requestOrderDetail call and sent as the SysClassId form
     * field.
     */
    private String sysClassId;
    private ToastHelper toast;

    /**
     * Several of these are TextViews acting as buttons; onClick tells them apart by view id, so a
     * new button needs both a listener and a case there.
     */
    private TextView statusText, productCountText, productPriceText, expressPriceText, totalPriceText, expressNumberText,
            addressText,
            consigneeText, phoneText, postcodeText, orderNumberText, createTimeText, completeTimeText, invoiceTypeText,
            invoiceTitleText,
            payBalanceText,
            payButton, //待付款
            cancelButton, //待付款
            refundButton, //申请退款
            contactButton,
            replyButton;//已取消

    private TextView countdownText;
    private TextView expressCompanyText;
    private TextView taxIdText;//税务登记号
    private TextView payWayText;//支付方式
    private TextView proxyPayButton;//我要找人代付

    /**
     * The product list. The adapter starts with null data and receives Data.Products once a detail
     * response succeeds.
     */
    private ListViewOnMeasure itemListView;
    private OrderProductAdapter itemAdapter;
    private LinearLayout addressLayout;

    //我要找人众筹
    private LinearLayout crowdfundBarLayout;
    private ProgressBar progressBar;
    private TextView fundedText;
    private TextView supporterCountText;
    private TextView expireText;
    private LinearLayout crowdfundButtonsLayout;
    private TextView crowdfundPayButton;
    private TextView crowdfundInviteButton;
    private LinearLayout supportListLayout;
    private ListViewOnMeasure supportListView;
    private MyDindanDetailsZhongChouAdapter supportAdapter;
    /**
     * Holds the order's ProductsPrice as a string and is passed as the "money" extra to
     * OrderBuyActivity by each of the three pay buttons.
     */
    private String orderMoney;
    /**
     * Crowdfunding project id from the last response; the invite button sends it to the share call
     * as the project to share.
     */
    private String projectId;
    //分期付款订单
    private LinearLayout installmentLayout;
    private TextView installStep1Text;
    private TextView installStep2Text;
    private TextView installStep3Text;
    private TextView installStatusText;
    private TextView installWayText;
    private TextView installFailText;
    private TextView repaymentDayText;
    private TextView installContactButton;
    private RelativeLayout installContactLayout;
    /**
     * Connector bars between the three installment steps; they take the accent colour as the
     * review moves forward and return to the divider colour in resetStepStyles.
     */
    private View step1Line;
    private View step2Line;
    /**
     * Visible for every order type except installment, which hides it and shows installmentLayout
     * instead.
     */
    private LinearLayout orderHeatLayout;
    private TextView cancelReviewButton;
    private TextView continueReviewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(MyDindanDetailsActivity.this);
        setContentView(R.layout.activity_zikao_details);
        itemListView = (ListViewOnMeasure) findViewById(R.id.itemlv_zikao_details);
        // Created with no data; the real product list arrives in messageHandler after a successful
        // detail response.
        itemAdapter = new OrderProductAdapter(MyDindanDetailsActivity.this, null, 2, 1);
        itemListView.setAdapter(itemAdapter);
        loadingDialog = new LoadingDialog(MyDindanDetailsActivity.this);
        toast = new ToastHelper(MyDindanDetailsActivity.this);
        //初始化找人代付
        proxyPayPresenter = new ProxyPayPresenter();
        // After attachView the presenters deliver results through the view methods this activity
        // implements, such as onProxyPayLoaded, showLoading and showToast.
        proxyPayPresenter.attachView(MyDindanDetailsActivity.this);
        //分期再次申请
        continueApplyPresenter = new ContinueApplyPresenter();
        continueApplyPresenter.attachView(MyDindanDetailsActivity.this);

        statusText = (TextView) findViewById(R.id.tv_details_zhuangtai);
        productCountText = (TextView) findViewById(R.id.tv_details_shopnum);
        productPriceText = (TextView) findViewById(R.id.tv_details_shopPrice);
        expressPriceText = (TextView) findViewById(R.id.tv_details_logisticsPrice);
        totalPriceText = (TextView) findViewById(R.id.tv_details_Price);
        expressNumberText = (TextView) findViewById(R.id.tv_details_oddnum);
        addressText = (TextView) findViewById(R.id.tv_details_oddReceiving);
        consigneeText = (TextView) findViewById(R.id.tv_details_consignee);
        phoneText = (TextView) findViewById(R.id.tv_details_telephone);
        postcodeText = (TextView) findViewById(R.id.tv_details_number);
        orderNumberText = (TextView) findViewById(R.id.tv_details_Ordernumber);
        createTimeText = (TextView) findViewById(R.id.tv_details_create_time);
        completeTimeText = (TextView) findViewById(R.id.tv_details_Completiontime);
        invoiceTypeText = (TextView) findViewById(R.id.tv_details_invoice);
        invoiceTitleText = (TextView) findViewById(R.id.tv_details_rise);
        payBalanceText = (TextView) findViewById(R.id.an_details_zhuangtai);
        payButton = (TextView) findViewById(R.id.tvgo_details_fukuan);
        cancelButton = (TextView) findViewById(R.id.tvgo_details_delect);
        contactButton = (TextView) findViewById(R.id.tvgo_details_lianxi);
        replyButton = (TextView) findViewById(R.id.tvgo_details_huifu);
        countdownText = (TextView) findViewById(R.id.an_details_jishi);
        expressCompanyText = (TextView) findViewById(R.id.tv_details_wuliutitle);

        addressLayout = (LinearLayout) findViewById(R.id.details_shouhuo_info);
        refundButton = (TextView) findViewById(R.id.an_details_tuikuan);
        taxIdText = (TextView) findViewById(R.id.tv_details_shuwu);
        payWayText = (TextView) findViewById(R.id.tv_details_zhifufangshi);
        proxyPayButton = (TextView) findViewById(R.id.tvgo_details_daifu);
        // Every action view shares this activity as its click listener, and onClick dispatches on
        // view id.
        proxyPayButton.setOnClickListener(this);
        payBalanceText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);

        //我要找人众筹
        crowdfundBarLayout = (LinearLayout) findViewById(R.id.ll_zhongchou_detail_bar);
        progressBar = (ProgressBar) findViewById(R.id.zhongchou_detail_bar);
        fundedText = (TextView) findViewById(R.id.zhongchou_detail_morey);
        supporterCountText = (TextView) findViewById(R.id.zhongchou_detail_pople);
        expireText = (TextView) findViewById(R.id.zhongchou_detail_youxiao);
        crowdfundButtonsLayout = (LinearLayout) findViewById(R.id.ll_zhongcho_but);
        crowdfundPayButton = (TextView) findViewById(R.id.zhongcho_detai_zhifu);
        crowdfundInviteButton = (TextView) findViewById(R.id.zhongcho_detai_zhaoren);
        supportListLayout = (LinearLayout) findViewById(R.id.ll_zhongchou_pop);
        supportListView = (ListViewOnMeasure) findViewById(R.id.zhongchou_poplist);
        crowdfundPayButton.setOnClickListener(this);
        crowdfundInviteButton.setOnClickListener(this);

        // All action controls start hidden, so nothing can be tapped before the first detail
        // response decides what to show.
        payBalanceText.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        contactButton.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
        refundButton.setVisibility(View.GONE);
        payWayText.setVisibility(View.GONE);
        proxyPayButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        //分期状态
        installmentLayout = (LinearLayout) findViewById(R.id.fenqi_head);
        installStep1Text = (TextView) findViewById(R.id.fenqi_daishenghe);
        installStep2Text = (TextView) findViewById(R.id.fenqi_shenghezhong);
        installStep3Text = (TextView) findViewById(R.id.fenqi_shengheyes);
        installStatusText = (TextView) findViewById(R.id.fenqi_zhuantai);
        installWayText = (TextView) findViewById(R.id.fenqi_fangshi);
        installFailText = (TextView) findViewById(R.id.fenqi_shibaitv);
        repaymentDayText = (TextView) findViewById(R.id.fenqi_huankuan);
        installContactButton = (TextView) findViewById(R.id.fenqi_lianxi);
        installContactButton.setOnClickListener(this);
        installContactLayout = (RelativeLayout) findViewById(R.id.fenqi_lianxirl);
        orderHeatLayout = (LinearLayout) findViewById(R.id.order_heat);
        step1Line = findViewById(R.id.fenqiview1);
        step2Line = findViewById(R.id.fenqiview2);
        cancelReviewButton = (TextView) findViewById(R.id.fenqi_quxiaoshenghe);
        cancelReviewButton.setOnClickListener(this);
        continueReviewButton = (TextView) findViewById(R.id.fenqi_jixushenghe);
        continueReviewButton.setOnClickListener(this);
        // The installment header and its two review buttons stay hidden unless the response has
        // OrderType 3.
        installmentLayout.setVisibility(View.GONE);
        orderHeatLayout.setVisibility(View.GONE);
        cancelReviewButton.setVisibility(View.GONE);
        continueReviewButton.setVisibility(View.GONE);


        supportAdapter = new MyDindanDetailsZhongChouAdapter();

        crowdfundBarLayout.setVisibility(View.GONE);
        crowdfundButtonsLayout.setVisibility(View.GONE);
        supportListLayout.setVisibility(View.GONE);
        // The supporter list adapter starts empty; crowdfunding responses with a non-empty
        // SupportList fill it.
        supportListView.setAdapter(supportAdapter);

        initTitleBar();

        // onCreate does not start the request itself. onResume, which always follows onCreate,
        // does it, and it also runs again whenever the user comes back from the pay, refund or web
        // screens, so the status shown is fresh.
        intentOrderNumber = getIntent().getStringExtra("OrderNumber");
        LogUtils.log("OrderNumber::" + intentOrderNumber);
    }

    /**
     * 标题
     */
    private void initTitleBar() {
        // The title bar's back image closes this screen without sending a result.
        titleBar = new TitleBar(this);
        titleBar.setTitle("我的订单");
        titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDindanDetailsActivity.this.finish();
            }
        });
    }

    /**
     * 网络请求订单详情
     */
    private void requestOrderDetail() {
        // The loading dialog shown here is dismissed as the first step of the MSG_ORDER_DETAIL
        // branch in messageHandler.
        loadingDialog.show(R.string.msg_load_ing);
        // Fixed value assigned on every call and stored in the field before it is sent.
        sysClassId = "dde726ef-3f9f-40e9-b7a0-85e6b576ec20";
        String url = ApiConfig.examBaseUrl + "STExams/GetOrderInfo";
        FormBody.Builder params = new FormBody.Builder();
        params.add("SysClassId", sysClassId);
        params.add("OrderNumber", intentOrderNumber);
        // The stored username defaults to an empty string when none is saved, and the request is
        // still sent in that case.
        params.add("username", (String) SpUtils.get(MyDindanDetailsActivity.this, "username", ""));
        params.add("key", AppUtils.getKey());
        LogUtils.log("自考我的订单详情::" + sysClassId + "：username：" + SpUtils.get(this, "username", ""));

        // HttpTask posts the form and hands the response body to messageHandler as msg.obj, tagged
        // MSG_ORDER_DETAIL.
        new HttpTask(AppUtils.getContext(), messageHandler, url, MSG_ORDER_DETAIL).postForm(params.build());
    }

    /**
     * 接收网络结果
     */
    Handler messageHandler = new Handler() {
        // Runs on the main thread for both request kinds: it dismisses the loading dialog, parses
        // the JSON with Gson and updates the views or shows a toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ORDER_DETAIL://订单详情
                    // Dismissed before parsing, so the dialog closes even when parsing throws and
                    // the catch below only shows the toast.
                    loadingDialog.dismiss();
                    String orderDetail = (String) msg.obj;
                    LogUtils.log("自考订单详情：" + orderDetail);
                    try {
                        // Malformed JSON or a missing nested object throws inside this try, and
                        // the catch turns that into the same "check network" toast.
                        MyOrderDetailsBean orderDetailsBean = new Gson().fromJson(orderDetail, MyOrderDetailsBean.class);
                        // Each response begins by hiding every action control and showing
                        // orderHeatLayout. onResume reloads the order after every return to the
                        // screen, so without this reset the buttons from an earlier status would
                        // stay visible.
                        payBalanceText.setVisibility(View.GONE);
                        payButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        contactButton.setVisibility(View.GONE);
                        replyButton.setVisibility(View.GONE);
                        refundButton.setVisibility(View.GONE);
                        payWayText.setVisibility(View.GONE);
                        proxyPayButton.setVisibility(View.GONE);
                        crowdfundPayButton.setVisibility(View.GONE);
                        crowdfundInviteButton.setVisibility(View.GONE);
                        countdownText.setVisibility(View.GONE);
                        crowdfundBarLayout.setVisibility(View.GONE);
                        crowdfundButtonsLayout.setVisibility(View.GONE);
                        supportListLayout.setVisibility(View.GONE);
                        installmentLayout.setVisibility(View.GONE);
                        orderHeatLayout.setVisibility(View.VISIBLE);
                        cancelReviewButton.setVisibility(View.GONE);
                        continueReviewButton.setVisibility(View.GONE);
                        // ResultCode 0 means success; any other code gets the same toast as a
                        // parse failure.
                        if (orderDetailsBean.ResultCode == 0) {
                            // These three values are kept for the click handlers and the share
                            // call.
                            projectId = orderDetailsBean.Data.ProjectId;
                            currentOrderNumber = orderDetailsBean.Data.OrderNumber;
                            LogUtils.log("众筹详情请求数据的MyOrderOrderNumber::" + currentOrderNumber);
                            orderMoney = orderDetailsBean.Data.ProductsPrice + "";
                            // The cast drops the fraction, so a Progress of 37.9 draws the bar at
                            // 37.
                            progressBar.setProgress((int) orderDetailsBean.Data.Progress);
                            // Html.fromHtml renders the font tag, so only the funded amount
                            // appears in the highlight colour.
                            fundedText.setText(Html.fromHtml("已筹到<font color=#FF6700>" + orderDetailsBean.Data.Funded + "</font>元"));
                            supporterCountText.setText("共" + orderDetailsBean.Data.SupportCount + "人支持");
                            expireText.setText(orderDetailsBean.Data.ExpireInfo);
                            supportListLayout.setVisibility(View.GONE);
                            // Case 1 is a plain order handled by payment status. Case 2 is
                            // crowdfunding and case 3 is an installment application. Other types
                            // show only the shared fields set after this switch.
                            switch (orderDetailsBean.Data.OrderType) {//订单类型：2.众筹，3.分期申请
                                case 1:
                                    // Pending payment shows pay, cancel, the countdown text from
                                    // CancelTime and the payBalance link, and each of these leads
                                    // into OrderBuyActivity or cancelOrder.
                                    if (orderDetailsBean.Data.OrderStatus == 0) {//付款状态 0待付款 1已付款 2已取消
                                        statusText.setText("订单状态：待付款");
                                        payButton.setVisibility(View.VISIBLE);
                                        cancelButton.setVisibility(View.VISIBLE);
                                        countdownText.setVisibility(View.VISIBLE);
                                        countdownText.setText(orderDetailsBean.Data.CancelTime);
                                        payBalanceText.setVisibility(View.VISIBLE);

                                        // The proxy pay button ends up visible only when
                                        // LogUtils.mode is not 1, SupportOthersPay is 1 and the
                                        // pay option switch is not 0. For example,
                                        // SupportOthersPay 1 with the switch at 0 shows it at
                                        // first and then hides it again.
                                        if (LogUtils.mode == 1) {
                                            proxyPayButton.setVisibility(View.GONE);
                                        } else if (orderDetailsBean.Data.SupportOthersPay == 1) {//是否允许他人代付
                                            proxyPayButton.setVisibility(View.VISIBLE);
                                        }
                                        if (AppUtils.getPayOptionSwitch() == 0) {//网站未开启找人代付
                                            proxyPayButton.setVisibility(View.GONE);
                                        }

                                    } else if (orderDetailsBean.Data.OrderStatus == 1) {
                                        payWayText.setVisibility(View.VISIBLE);
                                        if (orderDetailsBean.Data.ReFundStatus == 3) {
                                            refundButton.setVisibility(View.VISIBLE);
                                        }
                                        if (orderDetailsBean.Data.ReFundStatus == 0) {
                                            statusText.setText("订单状态：退款审核中");
                                        }
                                        if (orderDetailsBean.Data.ReFundStatus == 1) {
                                            statusText.setText("订单状态：退款成功");
                                        }
                                        if (orderDetailsBean.Data.ReFundStatus == 2 || orderDetailsBean.Data.ReFundStatus == 3 || orderDetailsBean.Data.ReFundStatus == 4) {
                                            statusText.setText("订单状态：已付款");
                                        }
                                    } else if (orderDetailsBean.Data.OrderStatus == 2) {
                                        statusText.setText("订单状态：已取消");
                                        replyButton.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Crowdfunding relabels the payBalance link, but the link is shown
                                // only while funding is still running.
                                case 2:
                                    payBalanceText.setText("支付余款");
                                    crowdfundBarLayout.setVisibility(View.VISIBLE);
                                    crowdfundButtonsLayout.setVisibility(View.VISIBLE);
                                    // The supporter list appears only when SupportList is non-null
                                    // and has at least one entry; otherwise it stays hidden from
                                    // the reset above.
                                    if (orderDetailsBean.Data.SupportList != null && orderDetailsBean.Data.SupportList.size() > 0) {
                                        supportListLayout.setVisibility(View.VISIBLE);
                                        supportAdapter.setData(orderDetailsBean.Data.SupportList);
                                        supportAdapter.notifyDataSetChanged();
                                    }
                                    // FundStatus 1 (funding) shows pay, invite, the countdown and
                                    // the balance link. 2 (completed) shows only the pay method. 3
                                    // (terminated) shows only the crowdfunding pay button.
                                    if (orderDetailsBean.Data.FundStatus == 1) {
                                        statusText.setText("订单状态：众筹中");
                                        crowdfundPayButton.setVisibility(View.VISIBLE);
                                        crowdfundInviteButton.setVisibility(View.VISIBLE);
                                        countdownText.setVisibility(View.VISIBLE);
                                        countdownText.setText(orderDetailsBean.Data.CancelTime);
                                        payBalanceText.setVisibility(View.VISIBLE);
                                    } else if (orderDetailsBean.Data.FundStatus == 2) {
                                        statusText.setText("订单状态：已完成");
                                        payWayText.setVisibility(View.VISIBLE);
                                    } else if (orderDetailsBean.Data.FundStatus == 3) {
                                        statusText.setText("订单状态：已终止");
                                        crowdfundPayButton.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 3://分期购买
                                    // An installment order swaps the order header for the step
                                    // header and keeps the contact row hidden; only a failed
                                    // review shows it below.
                                    orderHeatLayout.setVisibility(View.GONE);
                                    installmentLayout.setVisibility(View.VISIBLE);
                                    installContactLayout.setVisibility(View.GONE);
                                    // Each of these four optional lines is shown only when its
                                    // server text is non-empty, so a missing field takes no space.
                                    if (TextUtils.isEmpty(orderDetailsBean.Data.InstalmentsStatusInfo)) {
                                        installStatusText.setVisibility(View.GONE);
                                    } else {
                                        installStatusText.setVisibility(View.VISIBLE);
                                        installStatusText.setText(orderDetailsBean.Data.InstalmentsStatusInfo);
                                    }
                                    if (TextUtils.isEmpty(orderDetailsBean.Data.InstallmentWay)) {
                                        installWayText.setVisibility(View.GONE);
                                    } else {
                                        installWayText.setVisibility(View.VISIBLE);
                                        installWayText.setText(orderDetailsBean.Data.InstallmentWay);
                                    }
                                    if (TextUtils.isEmpty(orderDetailsBean.Data.InstallmentFailReason)) {
                                        installFailText.setVisibility(View.GONE);
                                    } else {
                                        installFailText.setVisibility(View.VISIBLE);
                                        installFailText.setText(orderDetailsBean.Data.InstallmentFailReason);
                                    }
                                    if (TextUtils.isEmpty(orderDetailsBean.Data.RepaymentDay)) {
                                        repaymentDayText.setVisibility(View.GONE);
                                    } else {
                                        repaymentDayText.setVisibility(View.VISIBLE);
                                        repaymentDayText.setText(orderDetailsBean.Data.RepaymentDay);
                                    }
                                    // The continue and cancel review buttons depend on separate
                                    // flags and can both be visible at once.
                                    if (orderDetailsBean.Data.IsSupportCA == 1) {
                                        continueReviewButton.setVisibility(View.VISIBLE);
                                    }
                                    if (orderDetailsBean.Data.IsSupportCancelA == 1) {
                                        cancelReviewButton.setVisibility(View.VISIBLE);
                                    }
                                    // Resetting first means each status case only has to highlight
                                    // its own steps, and nothing left from an earlier response
                                    // stays lit.
                                    resetStepStyles();
                                    // Each status lights one more stage. 0 lights step 1. 1 lights
                                    // steps 1 and 2 and the first bar. 2 lights all three steps
                                    // and both bars and labels step 3 as success. 3 lights steps 1
                                    // and 2 and both bars, gives step 3 the untinted failure icon
                                    // and shows the contact row. Other values keep the grey reset
                                    // look.
                                    switch (orderDetailsBean.Data.InstallmentStatus) {
                                        case 0://待审核
                                            setTopIcon(installStep1Text, R.mipmap.fenqi_daishenghe_ok);
                                            installStep1Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            installStep3Text.setText("已审核");
                                            break;
                                        case 1://审核中
                                            setTopIcon(installStep1Text, R.mipmap.fenqi_daishenghe_ok);
                                            installStep1Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            step1Line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
                                            setTopIcon(installStep2Text, R.mipmap.fenqi_shenghezhong_ok);
                                            installStep2Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            installStep3Text.setText("已审核");
                                            break;
                                        case 2://审核成功
                                            setTopIcon(installStep1Text, R.mipmap.fenqi_daishenghe_ok);
                                            installStep1Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            step1Line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
                                            setTopIcon(installStep2Text, R.mipmap.fenqi_shenghezhong_ok);
                                            installStep2Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            step2Line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
                                            setTopIcon(installStep3Text, R.mipmap.fenqi_hezhong_ok);
                                            installStep3Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            installStep3Text.setText("审核成功");
                                            break;
                                        case 3://审核失败
                                            setTopIcon(installStep1Text, R.mipmap.fenqi_daishenghe_ok);
                                            installStep1Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            step1Line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
                                            setTopIcon(installStep2Text, R.mipmap.fenqi_shenghezhong_ok);
                                            installStep2Text.setTextColor(getResources().getColor(R.color.colorAccount));
                                            // The failure icon goes through AppUtils.getDrawable
                                            // without the theme tint that setTopIcon applies, so
                                            // it keeps its own colours.
                                            installStep3Text.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.fenqi_hezhong_no), null, null);
                                            installStep3Text.setTextColor(getResources().getColor(R.color.txt_default6));
                                            installStep3Text.setText("审核失败");
                                            step2Line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
                                            installContactLayout.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The fields from here on are filled for every successful response,
                            // whatever the order type.
                            productCountText.setText(orderDetailsBean.Data.ProductsCount + "个");
                            // The product subtotal is the total minus shipping. For example,
                            // ProductsPrice 105.0 and SysExpressPrice 5.0 give formatPrice(100.0).
                            productPriceText.setText("¥" + AppUtils.formatPrice(orderDetailsBean.Data.ProductsPrice - orderDetailsBean.Data.SysExpressPrice));
                            expressPriceText.setText("¥" + orderDetailsBean.Data.SysExpressPrice);
                            expressCompanyText.setText("运费" + orderDetailsBean.Data.companyName);
                            totalPriceText.setText("¥" + orderDetailsBean.Data.ProductsPrice);
                            expressNumberText.setText("快递单号：" + orderDetailsBean.Data.SysExpressNumber);
                            addressText.setText("收货地址：" + orderDetailsBean.Data.Address);
                            consigneeText.setText("收 货 人：" + orderDetailsBean.Data.Consignee);
                            phoneText.setText("电    话：" + orderDetailsBean.Data.Mobile);
                            postcodeText.setText("编    号：" + orderDetailsBean.Data.Postcode);
                            orderNumberText.setText("订单编号：" + orderDetailsBean.Data.OrderNumber);
                            createTimeText.setText("创建时间：" + orderDetailsBean.Data.CreateTime);
                            completeTimeText.setText("交易完成时间：" + orderDetailsBean.Data.CompleteTime);
                            payWayText.setText("支付方式：" + orderDetailsBean.Data.PayWay);

                            invoiceTypeText.setText("发     票：" + orderDetailsBean.Data.ReceiptType);
                            invoiceTitleText.setText("抬     头：" + orderDetailsBean.Data.ReceiptTitle);

                            // The tax id line is shown only when ReceiptStatus is non-zero, but
                            // its text is set in either case.
                            if (orderDetailsBean.Data.ReceiptStatus == 0) {
                                taxIdText.setVisibility(View.GONE);
                            } else {
                                taxIdText.setVisibility(View.VISIBLE);
                            }
                            taxIdText.setText("税务登记号：" + orderDetailsBean.Data.TAXID);
                            // The completion time and express number lines are hidden when their
                            // text is blank after trimming, so whitespace-only values count as
                            // absent.
                            if (TextUtils.isEmpty(orderDetailsBean.Data.CompleteTime.trim())) {
                                completeTimeText.setVisibility(View.GONE);
                            } else {
                                completeTimeText.setVisibility(View.VISIBLE);
                            }

                            if (TextUtils.isEmpty(orderDetailsBean.Data.SysExpressNumber.trim())) {
                                expressNumberText.setVisibility(View.GONE);
                            } else {
                                expressNumberText.setVisibility(View.VISIBLE);
                            }
                            // IsShowAddress alone decides whether the shipping block shows,
                            // whatever the order type.
                            if (orderDetailsBean.Data.IsShowAddress) {
                                addressLayout.setVisibility(View.VISIBLE);
                            } else {
                                addressLayout.setVisibility(View.GONE);
                            }
                            // Replaces the product list with this response's products and redraws
                            // it.
                            itemAdapter.setData(orderDetailsBean.Data.Products);
                            itemAdapter.notifyDataSetChanged();
                        } else {
                            toast.showToast("请检查网络");
                        }

                    } catch (Exception e) {
                        toast.showToast("请检查网络");
                    }
                    break;

                case MSG_CANCEL_ORDER:
                    // Closed first for the same reason; a parse failure below asks to check the
                    // network.
                    loadingDialog.dismiss();
                    String cancelOrder = (String) msg.obj;
                    LogUtils.log("取消订单：" + cancelOrder);
                    try {
                        // A State of 1 means success: the server message is shown and the details
                        // are requested again, and that response rebuilds the buttons for the new
                        // status. Any other State shows the server message and changes nothing.
                        ClassCodeBean classCodeBean = new Gson().fromJson(cancelOrder, ClassCodeBean.class);
                        if (classCodeBean.State == 1) {
                            LogUtils.log("取消李明轩");
                            toast.showToast(classCodeBean.Message);
                            requestOrderDetail();

                        } else {
                            toast.showToast(classCodeBean.Message);
                            LogUtils.log(classCodeBean.Message);
                        }
                    } catch (Exception e) {
                        toast.showToast("请检查网络");
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent toH5Intent;
        String zikaoH5;
        switch (v.getId()) {
            case R.id.fenqi_lianxi://分期联系客服
                toH5Intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                zikaoH5 = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                toH5Intent.putExtra("title", "联系客服");
                toH5Intent.putExtra("url", zikaoH5);
                startActivity(toH5Intent);
                break;
            case R.id.an_details_zhuangtai://待支付，前往支付,支付状态
                LogUtils.log("an_details_zhuangtai::" + payBalanceText.getText().toString());
                toH5Intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                toH5Intent.putExtra("OrderNumber", currentOrderNumber);
                toH5Intent.putExtra("money", orderMoney);
                // All three pay paths pass isTurnToDetail as false to OrderBuyActivity.
                toH5Intent.putExtra("isTurnToDetail", false);
                startActivity(toH5Intent);
                break;
            case R.id.an_details_tuikuan://退款按钮
                // The refund screen receives only the order number taken from the last detail
                // response.
                Intent tuiKuanIntent = new Intent(AppUtils.getContext(), Activity_Tuikuan_Apply.class);
                tuiKuanIntent.putExtra("OrderNumber", currentOrderNumber);
                startActivity(tuiKuanIntent);
                break;
            case R.id.tvgo_details_fukuan://待支付，前往支付,操作区域
                Intent toPay = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                toPay.putExtra("OrderNumber", currentOrderNumber);
                toPay.putExtra("money", orderMoney);
                toPay.putExtra("isTurnToDetail", false);
                startActivity(toPay);
                break;
            // Restore and cancel send the same request. Restore adds Flag=1 and cancel leaves the
            // Flag field out.
            case R.id.tvgo_details_huifu:
                cancelOrder(currentOrderNumber, 1);
                break;
            case R.id.tvgo_details_delect:
                cancelOrder(currentOrderNumber, 0);
                break;
            // The cancel review button sends no cancel request; it opens the customer service page
            // like the contact buttons.
            case R.id.fenqi_quxiaoshenghe://分期取消审核
                toH5Intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                zikaoH5 = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                toH5Intent.putExtra("title", "联系客服");
                toH5Intent.putExtra("url", zikaoH5);
                startActivity(toH5Intent);
                break;
            // The presenter sends the continue request, and its answer arrives in
            // onContinueApplyLoaded.
            case R.id.fenqi_jixushenghe://分期继续审核
                LogUtils.log("详情页订单好：" + currentOrderNumber);
                continueApplyPresenter.continueApply(currentOrderNumber);
                break;
            case R.id.tvgo_details_lianxi://联系客服
                toH5Intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                zikaoH5 = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                toH5Intent.putExtra("title", "联系客服");
                toH5Intent.putExtra("url", zikaoH5);
                startActivity(toH5Intent);
                break;
            // The log prints the Intent's order number while the request uses currentOrderNumber,
            // and the share that follows is done in onProxyPayLoaded.
            case R.id.tvgo_details_daifu://找人代付
                LogUtils.log("找人代付OrderNumber" + intentOrderNumber);
                proxyPayPresenter.requestOthersPay(currentOrderNumber, "2", "", "", "");
                break;

            case R.id.zhongcho_detai_zhifu:
                toH5Intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                toH5Intent.putExtra("OrderNumber", currentOrderNumber);
                toH5Intent.putExtra("money", orderMoney);
                toH5Intent.putExtra("isTurnToDetail", false);
                startActivity(toH5Intent);
                break;
            // The shared link is SHARE_URL with subjectID and sign query parameters. projectId
            // goes along as the extra argument under SHARE_TYPE_CROWDFUND, and the listener only
            // shows a toast for success, failure or cancel.
            case R.id.zhongcho_detai_zhaoren://找人众筹
                LogUtils.log("找人众筹OrderNumber::" + projectId);

                AppUtils.share(MyDindanDetailsActivity.this, "给你分享个不错的应用", "我正在" + AppUtils.getString(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！", ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId() + "&sign=" + AppUtils.getSign(),
                        new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                LogUtils.log("分享成功");
                                toast.showToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                toast.showToast("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                toast.showToast("分享取消");
                            }
                        },
                        AppConfig.SHARE_TYPE_CROWDFUND, new String[]{projectId});
                break;
        }
    }


    /**
     * 请求取消订单
     */
    private void cancelOrder(String orderNum, int flag) {
        // Sends t=cannel, the username and the order number, plus Flag=1 only when flag is 1. The
        // reply reaches messageHandler as MSG_CANCEL_ORDER, which also dismisses this loading
        // dialog.
        loadingDialog.show(R.string.msg_load_ing);
        String url = ApiConfig.BASE_URL + "order.ashx";
        FormBody.Builder params = new FormBody.Builder();
        params.add("t", "cannel");
        if (flag == 1) {
            params.add("Flag", "1");
        }
        params.add("username", (String) SpUtils.get(AppUtils.getContext(), "username", ""));
        params.add("ordernum", orderNum);
        new HttpTask(AppUtils.getContext(), messageHandler, url, MSG_CANCEL_ORDER).postForm(params.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish a share and call the UMShareListener
        // callbacks passed from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by ZhongChouPayView and left empty, so pay info loaded by the presenter changes
     * nothing on this screen.
     */
    @Override
    public void onPayInfoLoaded(ZhongChouZHifuBean zhongChouZHifuBean) {

    }

    @Override
    public void onProxyPayLoaded(ZhongChouZHifuFaQiBean bean) {
        // On success the proxy pay project returned by the server is shared under
        // SHARE_TYPE_OTHERS_PAY. Otherwise the server message is shown, and the "" + concatenation
        // makes a null message show as the text "null".
        if (bean.ResultCode == 0) {
            LogUtils.log("分享找人代付OrderNumber：" + bean.Data.ProjectId);
            AppUtils.share(MyDindanDetailsActivity.this, "给你分享个不错的应用", "我正在" + AppUtils.getString(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！", ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId() + "&sign=" + AppUtils.getSign(),
                    new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            LogUtils.log("分享成功");
                            toast.showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            toast.showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            toast.showToast("分享取消");
                        }
                    },
                    AppConfig.SHARE_TYPE_OTHERS_PAY, new String[]{bean.Data.ProjectId});
        } else {
            toast.showToast("" + bean.Message);
        }
    }

    @Override
    public void showLoading() {
        // The presenters call these hooks around their requests, and they use the same
        // loadingDialog as the direct HttpTask requests.
        AppUtils.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toast.showToast(msg);
    }

    @Override
    public void onStatusChanged(int errorCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and on every return to the screen, so each visit costs a
        // network call and resets the controls.
        requestOrderDetail();
    }

    /**
     * 设置分期进度项的顶部图标，并按主题色着色
     *
     * @param textView   分期进度项
     * @param topIconRes 图标资源
     */
    public void setTopIcon(TextView textView, @DrawableRes int topIconRes) {
        // Sets the icon as the top compound drawable and tints it with the theme colour attribute,
        // which marks a step as reached.
        textView.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(topIconRes), R.attr.colorTheme), null, null);
    }

    /**
     * 重置分期审核中颜色
     */
    public void resetStepStyles() {
        // Puts all three steps back to the grey icons and default text colour, and both bars back
        // to the divider colour, which is the starting point for the status switch.
        installStep1Text.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.fenqi_daishenghe_no), null, null);
        installStep1Text.setTextColor(getResources().getColor(R.color.txt_default6));

        installStep2Text.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.fenqi_shenghezhong_no), null, null);
        installStep2Text.setTextColor(getResources().getColor(R.color.txt_default6));

        installStep3Text.setCompoundDrawables(null, AppUtils.getDrawable(R.mipmap.fenqi_yishenghe_no), null, null);
        installStep3Text.setTextColor(getResources().getColor(R.color.txt_default6));
        step1Line.setBackgroundColor(getResources().getColor(R.color.listdivider));
        step2Line.setBackgroundColor(getResources().getColor(R.color.listdivider));
    }

    @Override
    public void onContinueApplyLoaded(UserAHMFQBean bean, String orderNumber) {//继续申请
        LogUtils.log("详情页继续申请订单好：" + orderNumber);
        // On success, GetStatus 1 opens the server-provided QrCodeUrl in CourseNewDetailActivity,
        // and 2 opens the info form for currentOrderNumber rather than the orderNumber argument.
        // Any other GetStatus shows the server message. A success with null Data does nothing.
        if (bean.ResultCode == 0) {

            if (bean.Data != null) {
                LogUtils.log("继续申请状态0 弹出message   1打开海米h5   2 进入填写申请信息界面：" + bean.Data.GetStatus);
                if (bean.Data.GetStatus == 1) {
                    Intent openCourse = new Intent(AppUtils.getContext(), CourseNewDetailActivity.class);
                    openCourse.putExtra("courseUrl", bean.Data.QrCodeUrl);
                    openCourse.putExtra("courseTitle", "分期信息");
                    startActivity(openCourse);
                } else if (bean.Data.GetStatus == 2) {
                    // The form screen receives the order number stored from the last detail
                    // response.
                    UserWriteSelfInfoActivity.start(MyDindanDetailsActivity.this, currentOrderNumber);
                } else {
                    toast.showToast(bean.Message);
                }
            }
        } else {
            toast.showToast(bean.Message);
        }
    }
}
