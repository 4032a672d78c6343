/*
 * A dialog that cannot be cancelled shows contact details (QR code, name, title and text) from an
 * AddWeiXinBean. Once startCountdown is called, it counts down from 3 to 0, one step per second.
 * When the count ends it copies the stored weixinNumber to the clipboard and asks AppUtils to open
 * WeChat with a loading dialog and a toast. It then dismisses itself and drops the subscription.
 * The bean is copied into the views in onCreate, which runs during the first show(), and
 * startCountdown calls show() before the timer starts.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

import cn.miteren.bean.AddWeiXinBean;
import cn.miteren.zikaojuzhentiku.R;

import java.util.concurrent.TimeUnit;

public class WeixinAddDialog extends Dialog {

    AddWeiXinBean weixinBean;

    ImageView qrCodeView;

    TextView nameView;

    TextView countdownView;

    TextView titleView;

    TextView contentView;

    private String weixinNumber;
    final int countdownSeconds = 3;

    private LoadingDialog loadingDialog;
    private ToastHelper toastHelper;

    /**
     * Kept so dismissSafely can stop the timer; it stays null until startCountdown runs.
     */
    private rx.Subscription subscription;

    /**
     * Without a bean, onCreate leaves the views as inflated and weixinNumber null, and that null
     * is what the countdown later copies.
     */
    public WeixinAddDialog(Activity context) {
        super(context, R.style.customDialog);
        loadingDialog = new LoadingDialog(context);
        toastHelper = new ToastHelper(context);
    }

    public WeixinAddDialog(Activity context, AddWeiXinBean weixinData) {
        super(context, R.style.customDialog);
        this.weixinBean = weixinData;
        loadingDialog = new LoadingDialog(context);
        toastHelper = new ToastHelper(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixin_add);

        setCanceledOnTouchOutside(false);

        qrCodeView = (ImageView) findViewById(R.id.dialog_add_weixin_qrcode);

        nameView = (TextView) findViewById(R.id.dialog_add_weixinname);
        countdownView = (TextView) findViewById(R.id.dialog_add_weixinmiao);

        titleView = (TextView) findViewById(R.id.weixin_title);
        contentView = (TextView) findViewById(R.id.weixin_context);

        // Each level is null-checked, so a partial bean leaves the layout's defaults instead of
        // throwing.
        if (weixinBean != null && weixinBean.Data != null && weixinBean.Data.WchatInfo != null) {
            if (null != weixinBean.Data.WchatInfo.QrCodeUrl) {
                AppUtils.loadImage(qrCodeView, weixinBean.Data.WchatInfo.QrCodeUrl);
                qrCodeView.setVisibility(View.VISIBLE);
            } else {
                qrCodeView.setVisibility(View.GONE);
            }
            nameView.setText(weixinBean.Data.WchatInfo.WeixinInfo);
            titleView.setText(weixinBean.Data.WchatInfo.Title);
            contentView.setText(weixinBean.Data.WchatInfo.Info);
            weixinNumber = weixinBean.Data.WchatInfo.Weixin;
        }

        // Together with setCanceledOnTouchOutside(false) above, this blocks both outside taps and
        // Back, so the dialog closes through dismissSafely or a direct dismiss.
        setCancelable(false);
    }


    public void startCountdown() {
        show();
        // interval(0, 1, SECONDS) emits 0 at once and then one tick per second on the io
        // scheduler. Results move to the main thread so the TextView can be updated.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .take(countdownSeconds + 1)
                .map(new rx.functions.Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // take(countdownSeconds + 1) keeps ticks 0–3, and this map turns them into
                        // 3, 2, 1, 0 before the stream completes.
                        return countdownSeconds - aLong;
                    }
                }).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long num) {
                        showCountdown(num);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after the 0 tick. weixinNumber was set in onCreate during show(),
                        // and it stays null if the bean lacked WchatInfo.
                        AppUtils.copyToClipboard(AppUtils.getContext(), weixinNumber);
                        AppUtils.openWeixin(AppUtils.getContext(), loadingDialog, toastHelper, "微信号复制成功，正在为您打开微信...");
                        dismissSafely();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only prints the stack trace; the dialog stays open and WeChat
                        // is not opened.
                        e.printStackTrace();
                    }

                    public void showCountdown(Long num) {
                        countdownView.setText(Html.fromHtml("<font color=\"#333333\"><big><big>" + num + "" +
                                "</big></big></font> 秒后直接跳转至微信"));
                    }
                });
    }

    public void dismissSafely() {

        try {
            if (this != null) {
                dismiss();
            }
            // Unsubscribing stops further ticks, so closing early also cancels the copy-and-open
            // step in onCompleted.
            if (null != subscription) {
                subscription.unsubscribe();
            }
        } catch (Exception e) {

        }

    }
}
