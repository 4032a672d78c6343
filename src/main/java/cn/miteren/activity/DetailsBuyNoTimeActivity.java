/*
 * Runs the first page of the purchase sheet. It shows the product from the "productsBeanData"
 * extra and lets the user tick one usable coupon into PurchaseState.coupon. Confirming stores the
 * product in PurchaseState, records which page the details page returns to, and asks the sheet to
 * flip through flipCallback. The shared PurchaseState fields are reset on every creation.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.CouponListAdapter;
import cn.miteren.bean.GetProductsBean;
import cn.miteren.fragment.PurchaseState;
import cn.miteren.utils.FlipCallback;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The purchase sheet's page for a product without time limit: the product, its coupons (a usable
 * one can be ticked) and the buy button, which turns the sheet to the details page.
 */
public class DetailsBuyNoTimeActivity extends Activity {

    protected FlipCallback flipCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_buy);
        // The extra key is the runtime class's simple name, so DetailsBuyYesTimeActivity reads its
        // callback under its own name.
        flipCallback = (FlipCallback) getIntent().getSerializableExtra(getClass().getSimpleName());
        final GetProductsBean.Data product = ((GetProductsBean) getIntent().getSerializableExtra("productsBeanData")).Data;
        ((TextView) findViewById(R.id.details_buy_title)).setText(product.Title);
        final CouponListAdapter couponAdapter = new CouponListAdapter(this);
        // With no coupon list the adapter stays empty.
        if (product.YHCardList != null) {
            couponAdapter.setCoupons(product.YHCardList);
        }
        ListView couponList = (ListView) findViewById(R.id.details_buy_coupons);
        couponList.setAdapter(couponAdapter);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on coupons that cannot be used change nothing. A usable one replaces any
                // earlier choice and is marked as selected.
                if (((GetProductsBean.Data.YHCard) couponAdapter.getItem(position)).CanUse) {
                    PurchaseState.coupon = (GetProductsBean.Data.YHCard) couponAdapter.getItem(position);
                    couponAdapter.setCurrentSelect(position);
                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
        // Cleared on each creation so a coupon or state from an earlier sheet does not carry into
        // this purchase.
        PurchaseState.perfectInfoState = 0;
        PurchaseState.coupon = null;
        findViewById(R.id.details_buy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the flip because the details page reads the product from
                // PurchaseState.product when it is created.
                PurchaseState.product = product;
                markFlipToDetails();
                flipCallback.startFlip(1, 0, 90);
            }
        });
    }

    /** Which page the details page goes back to. */
    protected void markFlipToDetails() {
        PurchaseState.perfectInfoState = 1;
        PurchaseState.buyState = 0;
    }
}
