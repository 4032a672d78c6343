package cn.miteren.activity;

import android.widget.TextView;

import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 升级班型页面，显示要升级的订单编号
 */
public class UpGradeClassActivity extends BaseActivity {

    private String orderNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_order;
    }

    @Override
    protected void initIntentData() {
        orderNumber = getIntent().getStringExtra("OrderNumber");
    }

    @Override
    protected void initViews() {
        initTitleBar("升级班型");
        TextView orderNumberText = (TextView) findViewById(R.id.screen_order_number);
        orderNumberText.setText("订单编号：" + orderNumber);
    }
}
