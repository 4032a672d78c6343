/*
 * Declares the wallet screen's callbacks, all made by WalletPresenter on the main thread: parsed
 * wallet info, a parsed page of records, or a failure code.
 */
package cn.miteren.retrofit.mvp.view.wallet;

import cn.miteren.bean.AccountRecordBean;
import cn.miteren.bean.WalletUserBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The wallet screen (MyWalletActivity): balance and coupon count, and one page of account records.
 */
public interface WalletView extends BaseView {

    void showWalletInfo(WalletUserBean walletUserBean);

    void showAccountRecords(AccountRecordBean accountRecordBean);

    /** A request failed (network or HTTP error) with this code. */
    void onStatus(int errorCode);
}
