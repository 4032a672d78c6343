/*
 * Declares the callbacks shared by the crowdfunding and proxy-pay screens. ProxyPayPresenter
 * delivers the parsed proxy-pay answer through onProxyPayLoaded.
 */
package cn.miteren.retrofit.mvp.contract;

import cn.miteren.bean.ZhongChouZHifuBean;
import cn.miteren.bean.ZhongChouZHifuFaQiBean;
import cn.miteren.retrofit.base.BaseView;

/** Paying an order through crowdfunding or through someone else (proxy pay). */
public interface ZhongChouPayContract {

    interface ZhongChouPayView extends BaseView {
        void onPayInfoLoaded(ZhongChouZHifuBean bean);

        /** The answer to a proxy-pay request; its ProjectId is what the user shares. */
        void onProxyPayLoaded(ZhongChouZHifuFaQiBean bean);

        void onStatusChanged(int status);
    }
}
