/*
 * Shows the refund screen with the order number taken from the "OrderNumber" extra.
 */
package cn.miteren.activity;

import android.widget.TextView;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 申请退款页面，显示要退款的订单编号
 */
public class Activity_Tuikuan_Apply extends BaseActivity {

    private String orderNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_order;
    }

    @Override
    protected void initIntentData() {
        // A missing extra leaves orderNumber null, and the label then reads 订单编号：null.
        orderNumber = getIntent().getStringExtra("OrderNumber");
    }

    @Override
    protected void initViews() {
        initTitleBar("申请退款");
        TextView orderNumberText = (TextView) findViewById(R.id.screen_order_number);
        orderNumberText.setText("订单编号：" + orderNumber);
    }
}
