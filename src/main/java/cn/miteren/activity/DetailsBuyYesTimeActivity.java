/*
 * Behaves like DetailsBuyNoTimeActivity, except that buying resets monthBuyState instead of
 * buyState.
 */
package cn.miteren.activity;

import cn.miteren.fragment.PurchaseState;

/** The purchase sheet's page for a time-limited (monthly) product; the details page goes back to it. */
public class DetailsBuyYesTimeActivity extends DetailsBuyNoTimeActivity {

    @Override
    protected void markFlipToDetails() {
        PurchaseState.perfectInfoState = 1;
        PurchaseState.monthBuyState = 0;
    }
}
