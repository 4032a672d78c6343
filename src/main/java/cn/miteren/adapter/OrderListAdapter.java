/*
 * Binds a list of order records to reusable rows and picks, for each row, the status text and
 * action buttons from the order's type and status fields. Rows keep their child views in a holder
 * stored in the view's tag. Every optional control is hidden first, and then the branch for the
 * order's type turns some of them back on. Clicks either open other screens with the order number
 * or start server requests. The three presenters attached in the constructor answer through this
 * adapter's view callbacks. Cancellation posts a form whose reply goes to cancelHandler, which
 * then sends message 2 to the handler the caller supplied.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.activity.Activity_Tuikuan_Apply;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.CourseNewDetailActivity;
import cn.miteren.activity.MyDindanDetailsActivity;
import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.activity.UserWriteSelfInfoActivity;
import cn.miteren.bean.ClassCodeBean;
import cn.miteren.bean.FenQiInFoBean;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.bean.UserAHMFQBean;
import cn.miteren.bean.ZhongChouZHifuBean;
import cn.miteren.bean.ZhongChouZHifuFaQiBean;
import cn.miteren.retrofit.mvp.contract.ContinueApplyContract;
import cn.miteren.retrofit.mvp.contract.InstallmentInfoContract;
import cn.miteren.retrofit.mvp.contract.ZhongChouPayContract;
import cn.miteren.retrofit.mvp.presenter.ContinueApplyPresenter;
import cn.miteren.retrofit.mvp.presenter.InstallmentInfoPresenter;
import cn.miteren.retrofit.mvp.presenter.ProxyPayPresenter;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.FenqiInfoDialog;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Serves as the view for the installment-info, crowdfunding-pay and continue-apply presenters, so
 * their replies come back to the adapter methods further down rather than to an activity.
 */
public class OrderListAdapter extends BaseAdapter implements InstallmentInfoContract.InstallmentInfoView,
        ZhongChouPayContract.ZhongChouPayView, ContinueApplyContract.ContinueApplyView {
    /**
     * Stays null until setOrders is called; getCount treats null and empty the same way and
     * reports zero rows.
     */
    private List<MyOrderZikaoBean.Data> orders;
    private Activity activity;
    private ToastHelper toaster;
    /**
     * Replaced each time getView binds a row, so it holds only the adapter built most recently;
     * each row's product list keeps a reference to its own adapter.
     */
    private OrderProductAdapter pAdapter;
    /**
     * Chooses the last argument (1 or 2) given to OrderProductAdapter for plain and crowdfunding
     * orders. It is set by the constructor and again by setOrders.
     */
    int listType;
    /**
     * Shown by showLoading and by cancelOrder, and dismissed by hideLoading and by the cancel
     * reply in cancelHandler.
     */
    private LoadingDialog progressDialog;
    private ProxyPayPresenter proxyPayPresenter;//代付的
    private InstallmentInfoPresenter installmentInfoPresenter;
    private ContinueApplyPresenter continueApplyPresenter;

    /**
     * The caller's handler. It receives a message with what equal to 2 after the server confirms a
     * cancellation.
     */
    Handler handler;

    /**
     * Each presenter is attached to this instance here, before any click can start a request, so
     * every reply has a view to reach.
     */
    public OrderListAdapter(Activity activity, Handler handler, int listTypes) {
        this.listType = listTypes;
        this.activity = activity;
        this.handler = handler;
        toaster = new ToastHelper(activity);
        progressDialog = new LoadingDialog(activity);
        proxyPayPresenter = new ProxyPayPresenter();
        proxyPayPresenter.attachView(this);
        installmentInfoPresenter = new InstallmentInfoPresenter();
        installmentInfoPresenter.attachView(this);
        continueApplyPresenter = new ContinueApplyPresenter();
        continueApplyPresenter.attachView(this);
    }


    /**
     * Swaps the record list and the list type together. It does not call notifyDataSetChanged, so
     * the list view redraws only when that is called.
     */
    public void setOrders(List<MyOrderZikaoBean.Data> orders, int listType) {
        this.listType = listType;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0, so no row is drawn before setOrders supplies data.
        return (orders != null && orders.size() > 0) ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the boxed Integer 0 instead of a record. With data, a position
        // outside the list throws from List.get.
        return (orders != null && orders.size() > 0) ? orders.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across calls to setOrders.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused and no findViewById calls are repeated.
        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_zikaoall, null);
            viewHolder.productList = (ListViewOnMeasure) convertView.findViewById(R.id.itemlv_zikao);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.aoall_zikCreateTime);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.zikaoall_order);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.zikao_allinfor);
            viewHolder.payText = (TextView) convertView.findViewById(R.id.zikaoall_gofukuan);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.zikaoall_orderdeldct);
            viewHolder.contactText = (TextView) convertView.findViewById(R.id.zikaoall_lianxi);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_zikaoall);
            viewHolder.replyText = (TextView) convertView.findViewById(R.id.zikaoall_huifu);
            viewHolder.countdownText = (TextView) convertView.findViewById(R.id.zikaoall_jishi);
            viewHolder.refundText = (TextView) convertView.findViewById(R.id.zikaoall_tuikuan);
            viewHolder.balanceText = (TextView) convertView.findViewById(R.id.zhongchou_bujiao);
            viewHolder.findHelpText = (TextView) convertView.findViewById(R.id.zhongchou_zhaoren);
            viewHolder.crowdfundLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhongchou_bar);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.zhongchou_bar);
            viewHolder.fundedText = (TextView) convertView.findViewById(R.id.zhongchou_morey);
            viewHolder.supportText = (TextView) convertView.findViewById(R.id.zhongchou_pople);
            viewHolder.proxyPayText = (TextView) convertView.findViewById(R.id.zikaoall_daifu);
            viewHolder.installmentLayout = (LinearLayout) convertView.findViewById(R.id.ll_haimifenqi);
            viewHolder.installmentInfoText = (TextView) convertView.findViewById(R.id.fenqi_info_tv);
            viewHolder.cancelApplyText = (TextView) convertView.findViewById(R.id.fenqi_quxiaosq);
            viewHolder.continueApplyText = (TextView) convertView.findViewById(R.id.fenqi_jixusq);
            // Saving the holder in the tag is what lets the else branch below cast getTag back to
            // OrderViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        // A recycled view still carries the visibility set for the order it last showed. Hiding
        // every optional control here stops, for example, a pending order's pay button from
        // showing on a cancelled order's row.
        viewHolder.installmentLayout.setVisibility(View.GONE);
        viewHolder.crowdfundLayout.setVisibility(View.GONE);
        viewHolder.cancelApplyText.setVisibility(View.GONE);
        viewHolder.continueApplyText.setVisibility(View.GONE);
        viewHolder.payText.setVisibility(View.GONE);
        viewHolder.deleteText.setVisibility(View.GONE);
        viewHolder.replyText.setVisibility(View.GONE);
        viewHolder.refundText.setVisibility(View.GONE);
        viewHolder.countdownText.setVisibility(View.GONE);
        viewHolder.proxyPayText.setVisibility(View.GONE);
        viewHolder.balanceText.setVisibility(View.GONE);
        viewHolder.findHelpText.setVisibility(View.GONE);
        viewHolder.contactText.setVisibility(View.GONE);

        viewHolder.createTimeText.setText(orders.get(position).CreateTime);
        // The summary is built from three fields. For example, ProductsCount 2, ProductsPrice 58
        // and SysExpressPrice 10 give "共2个商品，合计¥58（含10元运费）".
        viewHolder.infoText.setText("共" + orders.get(position).ProductsCount + "个商品，合计¥"
                + orders.get(position).ProductsPrice + "（含" + orders.get(position).SysExpressPrice + "元运费）");

        // Resets the colour because the installment "审核失败" branch turns it red, and a reused row
        // would otherwise keep that colour.
        viewHolder.statusText.setTextColor(AppUtils.getColor(R.color.txt_default6));
        //订单类型 1：普通订单 2：众筹 3：海米分期
        switch (orders.get(position).OrderType) {
            case 1://普通订单
                //0:待付款,1:已付款(退款中)2:已取消
                if (orders.get(position).OrderStatus == 0) {
                    viewHolder.statusText.setText("待付款");
                    viewHolder.payText.setVisibility(View.VISIBLE);
                    viewHolder.deleteText.setVisibility(View.VISIBLE);
                    viewHolder.countdownText.setVisibility(View.VISIBLE);
                    viewHolder.countdownText.setText(orders.get(position).CancelTime);
                    // A LogUtils.mode value of 1 keeps proxy pay hidden whatever the order says.
                    // Otherwise the button shows only when the order has SupportOthersPay equal to
                    // 1.
                    if(LogUtils.mode==1){
                        viewHolder.proxyPayText.setVisibility(View.GONE);

                    }else {
                        if (orders.get(position).SupportOthersPay == 1) {
                            viewHolder.proxyPayText.setVisibility(View.VISIBLE);
                        }
                    }


                } else if (orders.get(position).OrderStatus == 1) {
                    if (orders.get(position).ReFundStatus == 0) {
                        viewHolder.statusText.setText("退款审核中");

                    }
                    if (orders.get(position).ReFundStatus == 1) {
                        viewHolder.statusText.setText("退款成功");

                    }
                    if (orders.get(position).ReFundStatus == 2 || orders.get(position).ReFundStatus == 3 || orders.get(position).ReFundStatus == 4) {
                        viewHolder.statusText.setText("已付款");

                    }
                    if (orders.get(position).ReFundStatus == 3) {
                        viewHolder.refundText.setVisibility(View.VISIBLE);
                    }
                } else if (orders.get(position).OrderStatus == 2) {
                    viewHolder.statusText.setText("已取消");
                    viewHolder.replyText.setVisibility(View.VISIBLE);
                }
                // List types 1 and 3 pass 1 and type 2 passes 2. Any other value sets no adapter
                // here, so the product list keeps whatever adapter the reused view already had.
                if (listType == 1) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 1);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                } else if (listType == 2) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                } else if (listType == 3) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 1);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                }
                break;
            // A crowdfunding order shows the progress block. The funded amount is wrapped in a
            // font tag that Html.fromHtml renders in colour, and the supporter count is shown as
            // plain text.
            case 2://众筹
                viewHolder.crowdfundLayout.setVisibility(View.VISIBLE);
                // Progress is cast to int before it reaches the bar. If the field is a floating
                // value, the fraction is dropped, so 66.8 becomes 66.
                viewHolder.progressBar.setProgress((int) orders.get(position).Progress);
                viewHolder.fundedText.setText(Html.fromHtml("已筹到<font color=#FF6700>" + orders.get(position).Funded + "</font>元"));
                viewHolder.supportText.setText("共" + orders.get(position).SupportCount + "人支持");
                //FundStatus 状态：1：众筹中 2：已完成 3：已终止
                if (orders.get(position).FundStatus == 1) {
                    viewHolder.statusText.setText("众筹中");
                    viewHolder.countdownText.setVisibility(View.VISIBLE);
                    viewHolder.countdownText.setText(orders.get(position).CancelTime);
                    viewHolder.balanceText.setVisibility(View.VISIBLE);
                    viewHolder.findHelpText.setVisibility(View.VISIBLE);
                } else if (orders.get(position).FundStatus == 2) {
                    viewHolder.statusText.setText("已完成");
                } else if (orders.get(position).FundStatus == 3) {
                    viewHolder.statusText.setText("已终止");
                    viewHolder.balanceText.setVisibility(View.VISIBLE);
                }

                // Unlike the plain-order branch, list type 4 is handled here: types 2 and 4 pass
                // 2, and types 1 and 3 pass 1.
                if (listType == 1) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 1);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                } else if (listType == 2) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                } else if (listType == 3) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 1);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                } else if (listType == 4) {
                    pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                    pAdapter.setOrderType(orders.get(position).OrderType);
                    viewHolder.productList.setAdapter(pAdapter);
                }

                break;
            // An installment order shows its info block, and the continue and cancel buttons
            // appear only when the matching server flag equals 1. The product adapter here never
            // has setOrderType called on it.
            case 3:
                viewHolder.installmentLayout.setVisibility(View.VISIBLE);
                viewHolder.installmentInfoText.setText(orders.get(position).InstallmentInfo);
                if (orders.get(position).IsSupportCA == 1) {//是否继续申请0无  1有
                    viewHolder.continueApplyText.setVisibility(View.VISIBLE);
                }
                if (orders.get(position).IsSupportCancelA == 1) {//是否取消申请 1有  0无
                    viewHolder.cancelApplyText.setVisibility(View.VISIBLE);
                }
                // Only a successful review (2) builds the product adapter with 1. Statuses 0, 1
                // and 3 use 2, and any other value leaves the previous adapter in place.
                switch (orders.get(position).InstallmentStatus) {
                    case 0:
                        viewHolder.statusText.setText("待审核");
                        pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                        viewHolder.productList.setAdapter(pAdapter);
                        break;
                    case 1:
                        viewHolder.statusText.setText("审核中");
                        pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                        viewHolder.productList.setAdapter(pAdapter);
                        break;
                    case 2:
                        viewHolder.statusText.setText("审核成功");
                        pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 1);
                        viewHolder.productList.setAdapter(pAdapter);
                        break;
                    case 3:
                        viewHolder.statusText.setText("审核失败");
                        // Red is reserved for a failed review; the reset before the type switch
                        // restores the default colour when the row is reused.
                        viewHolder.statusText.setTextColor(AppUtils.getColor(R.color.red));
                        pAdapter = new OrderProductAdapter(activity, orders.get(position).Products, 1, 2);
                        viewHolder.productList.setAdapter(pAdapter);
                        break;
                }
                break;
        }
        LogUtils.log("隐藏状态0：隐藏  1：显示："+ AppUtils.getPayOptionSwitch());
        // This check runs after the type switch, so a server switch of 0 hides proxy pay even when
        // the plain-order branch has just shown it.
        if (AppUtils.getPayOptionSwitch() == 0) {
            viewHolder.proxyPayText.setVisibility(View.GONE);
        }

        // Opens the web view on the customer-service URL read from SpUtils under the key "CCUrl".
        // The page title is passed as "联系客服".
        viewHolder.contactText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //联系客服
                Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                String url = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "联系客服");
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });

        // Cancelling an installment application sends no request; it opens the same
        // customer-service page as contactText.
        viewHolder.cancelApplyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //联系客服
                Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                String url = (String) SpUtils.get(AppUtils.getContext(), "CCUrl", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "联系客服");
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });

        // Listeners are recreated on every bind and capture the final position, so a reused view
        // always acts on the order it currently shows.
        viewHolder.continueApplyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("继续申请的订单好：" + orders.get(position).OrderNumber);
                // The reply arrives in onContinueApplyLoaded together with this order number.
                continueApplyPresenter.continueApply(orders.get(position).OrderNumber);
            }
        });


        // Passes flag 1, so the cancel request carries Flag=1. This button is shown only for
        // orders whose OrderStatus is 2.
        viewHolder.replyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(orders.get(position).OrderNumber, 1);
            }
        });
        // Sends only the order number; the refund screen gathers everything else.
        viewHolder.refundText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AppUtils.getContext(), Activity_Tuikuan_Apply.class);
                intent.putExtra("OrderNumber", orders.get(position).OrderNumber);
                activity.startActivity(intent);
            }
        });
        // Passes flag 0, so the request omits Flag. This button is shown only for pending orders.
        viewHolder.deleteText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.log("取消订单");
                cancelOrder(orders.get(position).OrderNumber, 0);


            }
        });
        // The price is passed as a string built by concatenating ProductsPrice with an empty
        // string; OrderBuyActivity receives it under the key "money".
        viewHolder.payText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //去付款
                LogUtils.log("去付款" + listType);
                Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                intent.putExtra("OrderNumber", orders.get(position).OrderNumber);
                intent.putExtra("money", orders.get(position).ProductsPrice + "");
                activity.startActivity(intent);

            }
        });
        // A tap anywhere on the row that no child button consumes opens the order's detail screen,
        // keyed by OrderNumber.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //点条目进详情
                LogUtils.log("详情页" + listType);
                Intent intent ;

                intent = new Intent(activity, MyDindanDetailsActivity.class);


                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("OrderNumber", orders.get(position).OrderNumber);
                activity.startActivity(intent);
            }
        });
        // Uses the same payment screen and extras as the pay button, but also sets the shared
        // refresh flag first.
        viewHolder.balanceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //补余款
                LogUtils.log("补余款" + listType);
                // Paying the remainder changes the crowdfunding order: its lists reload on return.
                AppConfig.orderRefreshFlag = 1;
                Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                intent.putExtra("OrderNumber", orders.get(position).OrderNumber);
                intent.putExtra("money", orders.get(position).ProductsPrice + "");
                activity.startActivity(intent);
            }
        });
        // Shares the app link built from the subject id and sign. The order's ProjectId is passed
        // as the extra argument, with the crowdfunding share type.
        viewHolder.findHelpText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //找人众筹
                LogUtils.log("找人众筹OrderNumber" + orders.get(position).ProjectId);

                    AppUtils.share(activity, "给你分享个不错的应用", "我正在" + AppUtils.getString(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！",
                            ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId()+"&sign="+AppUtils.getSign(), new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    LogUtils.log( "分享成功");

                                    toaster.showToast("分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable throwable) {
                                    toaster.showToast("分享失败");

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    toaster.showToast("分享取消");

                                }
                            },  AppConfig.SHARE_TYPE_CROWDFUND, new String[]{orders.get(position).ProjectId});
            }
        });
        //代付
        viewHolder.proxyPayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onProxyPayLoaded, which shares the ProjectId the server
                // returns.
                proxyPayPresenter.requestOthersPay(orders.get(position).OrderNumber, "2", "", "", "");
            }
        });
        //查看分期信息
        viewHolder.installmentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reports progress through showLoading and hideLoading, and the
                // result through showInstallmentInfo.
                installmentInfoPresenter.getInstallmentInfo(orders.get(position).OrderNumber);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows skip findViewById. Instances live only in view
     * tags.
     */
    class OrderViewHolder {
        private ListViewOnMeasure productList;
        private TextView createTimeText, statusText, infoText, payText, deleteText, contactText, replyText, countdownText, refundText;
        private LinearLayout itemLayout, crowdfundLayout;
        private TextView balanceText, findHelpText, fundedText, supportText, proxyPayText; //补余款 找人众筹 代付
        private ProgressBar progressBar;
        private LinearLayout installmentLayout;
        private TextView installmentInfoText, cancelApplyText, continueApplyText;
    }

    /**
     * This adapter never starts the request whose result comes here, so the callback is left
     * empty.
     */
    @Override
    public void onPayInfoLoaded(ZhongChouZHifuBean bean) {
    }

    //找人代付
    @Override
    public void onProxyPayLoaded(ZhongChouZHifuFaQiBean bean) {
        // A ResultCode of 0 means the server created the proxy-pay project. The share then carries
        // that ProjectId with the others-pay share type. Any other code shows the server message,
        // and a null message would print as "null" through the concatenation.
        if (bean.ResultCode == 0) {
            LogUtils.log("找人代付OrderNumber" + bean.Data.ProjectId);

                AppUtils.share(activity, "给你分享个不错的应用", "我正在" + AppUtils.getString(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！",
                        ApiConfig.SHARE_URL + "?subjectID=" + AppUtils.getSubjectId()+"&sign="+AppUtils.getSign(), new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                LogUtils.log( "分享成功");
                             toaster.showToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                             toaster.showToast("分享失败");

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                             toaster.showToast("分享取消");

                            }
                        },AppConfig.SHARE_TYPE_OTHERS_PAY, new String[]{bean.Data.ProjectId});

        } else {

            toaster.showToast("" + bean.Message);
        }
    }

    /**
     * Presenters call this pair around each request. Because they use the same dialog as
     * cancelOrder, both kinds of request share one loading indicator.
     */
    @Override
    public void showLoading() {
        AppUtils.showDialog(progressDialog);

    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(progressDialog);
    }

    @Override
    public void showToast(String message) {
        toaster.showToast(message);
    }

    /**
     * Status changes from the presenters are ignored; rows refresh only through setOrders.
     */
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void showInstallmentInfo(cn.miteren.bean.FenQiInFoBean fenQiInFoBean) {
        // Only a ResultCode of 0 opens the schedule dialog with the returned Data; any other code
        // shows the message instead.
        if (fenQiInFoBean.ResultCode == 0) {
            new FenqiInfoDialog(activity, fenQiInFoBean.Data).show();
        } else {
            toaster.showToast(fenQiInFoBean.Message);
        }
    }

    @Override
    public void onContinueApplyLoaded(UserAHMFQBean userAHMFQBean, String orderNumber) {
        LogUtils.log("继续申请订单好：" + orderNumber);
        // GetStatus 1 opens QrCodeUrl in the course web screen, 2 opens the application form for
        // this order number, and any other value shows the message. A success with null Data does
        // nothing.
        if (userAHMFQBean.ResultCode == 0) {
            if (userAHMFQBean.Data != null) {
                LogUtils.log("继续申请状态0 弹出message   1打开海米h5   2 进入填写申请信息界面：" + userAHMFQBean.Data.GetStatus);
                if (userAHMFQBean.Data.GetStatus == 1) {
                    Intent intent = new Intent(AppUtils.getContext(), CourseNewDetailActivity.class);
                    intent.putExtra("courseUrl", userAHMFQBean.Data.QrCodeUrl);
                    intent.putExtra("courseTitle", "分期信息");
                    activity.startActivity(intent);
                } else if (userAHMFQBean.Data.GetStatus == 2) {
                    UserWriteSelfInfoActivity.start(activity, orderNumber);
                } else {
                    toaster.showToast(userAHMFQBean.Message);
                }
            }
        } else {
            toaster.showToast(userAHMFQBean.Message);
        }

    }

    /**
     * Must match the what given to HttpTask in cancelOrder; that is how the reply reaches the case
     * below.
     */
    private static final int CANCEL_ORDER_WHAT = 1;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * adapter, and messages are handled on that thread.
     */
    Handler cancelHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case CANCEL_ORDER_WHAT:
                    // The dialog is dismissed before the reply is parsed, so a reply that fails to
                    // parse still closes it. The catch then tells the user to check the network.
                    progressDialog.dismiss();

                    // The cast expects HttpTask to deliver the response body as a String. Any
                    // other type throws inside the try-free part, before the parse.
                    String json = (String) msg.obj;
                    LogUtils.log("取消订单：" + json);


                    try {
                        ClassCodeBean bean = new Gson()
                                .fromJson(json, ClassCodeBean.class);
                        // A State of 1 is success: the message is shown and what=2 goes to the
                        // caller's handler. Any other State shows the server message and sends
                        // nothing.
                        if (bean.State == 1) {
                            LogUtils.log("取消陈功飞");

                            toaster.showToast(bean.Message);
                            // Message.obtain takes a message from the shared pool instead of
                            // allocating a new one for each cancellation.
                            Message message = Message.obtain();
                            message.what = 2;
                            handler.sendMessage(message);

                        } else {
                            toaster.showToast(bean.Message);
                            LogUtils.log(bean.Message);

                        }
                    } catch (Exception e) {
                        // Both a parse failure and a null bean end up here, so the user is told to
                        // check the network.
                        toaster.showToast("请检查网络");
                    }

                    break;

                default:

                    break;

            }

        }

    };

    /**
     * Shows the loading dialog, builds the form, and posts it. cancelHandler dismisses the dialog
     * when the reply arrives, so nothing else closes it.
     */
    private void cancelOrder(String OrderNumber, int flag) {
        progressDialog.show(R.string.msg_load_ing);
        String url = ApiConfig.BASE_URL + "order.ashx";

        okhttp3.FormBody.Builder requestParam = new okhttp3.FormBody.Builder();

        // The server selects the action from the value of t; the order to act on is sent as
        // ordernum.
        requestParam.add("t", "cannel");

        // Flag 1 comes from the reply button on cancelled orders and adds Flag=1; flag 0 comes
        // from the delete button on pending orders and leaves it out.
        if (flag == 1) {
            requestParam.add("Flag", "1");
        }

        // The username is read from SpUtils on each call, so the request always uses the account
        // saved most recently.
        requestParam.add("username",
                (String) SpUtils.get(
                        AppUtils.getContext(),
                        "username", ""));
        requestParam.add("ordernum", OrderNumber);
        // Passing cancelHandler and CANCEL_ORDER_WHAT routes the reply to the cancel case of the
        // handler above.
        HttpTask ht = new HttpTask(activity, cancelHandler,
                url, CANCEL_ORDER_WHAT);
        ht.postForm(requestParam.build());

    }


}
