/*
 * Declares the pay screen's callbacks. PayPresenter holds its view as a plain BaseView and casts
 * it to PayView to reach these.
 */
package cn.miteren.retrofit.pay;

import android.app.Activity;

import com.huawei.hms.support.api.client.Status;

import cn.miteren.retrofit.base.BaseView;

/** The pay screen: the pay options the server offers for an order, and Huawei pay's callbacks. */
public interface PayContract {

    interface PayView extends BaseView {
        void onStatusChanged(int status);

        void showResolveError(int errorCode);

        void startResolution(Status status);

        void showPayResultDialog();

        void showPayOptions(int[] payOptions);

        /**
         * Supplies the Activity that PayPresenter reconnects Huawei services with after a
         * resolution.
         */
        Activity getActivity();
    }
}
