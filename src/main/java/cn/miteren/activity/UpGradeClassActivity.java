/*
 * Upgrade screen that shows the order number and lets the user fill in payer details in
 * ShengJiSeverDailog. The payer's name, ID card and mobile live in static fields of
 * ShengJiSeverDailog. They are sent to the dialog as the current values and read back after it
 * returns with result 50.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.ShengJiSeverDailog;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 升级班型页面，显示要升级的订单编号; the payer's details are filled in ShengJiSeverDailog (result 50).
 */
public class UpGradeClassActivity extends BaseActivity {

    private String orderNumber;
    private TextView payerText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_class;
    }

    @Override
    protected void initIntentData() {
        orderNumber = getIntent().getStringExtra("OrderNumber");
    }

    @Override
    protected void initViews() {
        initTitleBar("升级班型");
        TextView orderNumberText = (TextView) findViewById(R.id.screen_order_number);
        // With no OrderNumber extra the line stays empty rather than showing the label alone.
        orderNumberText.setText(orderNumber == null ? "" : "订单编号：" + orderNumber);
        payerText = (TextView) findViewById(R.id.upgrade_payer);
        payerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpGradeClassActivity.this, ShengJiSeverDailog.class);
                // Null payer fields are sent as empty strings, so the dialog always gets non-null
                // extras.
                intent.putExtra("RealName", ShengJiSeverDailog.payerName == null ? "" : ShengJiSeverDailog.payerName);
                intent.putExtra("IDCard", ShengJiSeverDailog.payerIdCard == null ? "" : ShengJiSeverDailog.payerIdCard);
                intent.putExtra("Mobile", ShengJiSeverDailog.payerMobile == null ? "" : ShengJiSeverDailog.payerMobile);
                // Request code 50 is matched in onActivityResult.
                startActivityForResult(intent, 50);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 50, and any other return, such as back, keeps the old payer text; the
        // text is read from the static fields, not from the returned Intent.
        if (requestCode == 50 && resultCode == 50) {
            payerText.setText("付款人：" + ShengJiSeverDailog.payerName + " " + ShengJiSeverDailog.payerIdCard);
        }
    }
}
