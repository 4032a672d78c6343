/*
 * Shows the order number from the intent's OrderNumber extra under a crowdfunding-pay title bar;
 * the confirm button ends the screen with result code 100.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.TextView;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/** 众筹支付: shows the order to crowdfund; confirming returns 100 to the pay screen. */
public class ZhongchouZhifuActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhongchou_zhifu;
    }

    @Override
    protected void initViews() {
        initTitleBar("众筹支付");
        TextView orderNumberText = (TextView) findViewById(R.id.screen_order_number);
        // A missing OrderNumber extra shows as the text null after the label, because string
        // concatenation prints null.
        orderNumberText.setText("订单编号：" + getIntent().getStringExtra("OrderNumber"));
        findViewById(R.id.zhongchou_zhifu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming is the only path that sets 100; leaving by back keeps Android's
                // default canceled result.
                setResult(100);
                finish();
            }
        });
    }
}
