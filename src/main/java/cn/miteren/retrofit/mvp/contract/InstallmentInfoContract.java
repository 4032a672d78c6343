/*
 * Declares InstallmentInfoPresenter's one callback, which receives the order's instalment details
 * parsed by Gson.
 */
package cn.miteren.retrofit.mvp.contract;

import cn.miteren.bean.FenQiInFoBean;
import cn.miteren.retrofit.base.BaseView;

/** The instalment details of an order. */
public interface InstallmentInfoContract {

    interface InstallmentInfoView extends BaseView {
        void showInstallmentInfo(FenQiInFoBean fenQiInFoBean);
    }
}
