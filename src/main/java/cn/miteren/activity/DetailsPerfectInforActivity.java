/*
 * Runs the details page of the purchase sheet, for the product already stored in
 * PurchaseState.product. Receiver fields are shown and required only for products with real goods.
 * Submitting posts the order, with the ticked coupon's title, to Order/SubmitOrder. The handler
 * opens OrderBuyActivity on ResultCode 0 and toasts the message otherwise.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.FormBody;
import com.google.gson.Gson;

import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.fragment.PurchaseState;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.FlipCallback;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The purchase sheet's 完善信息 page: the product, the receiver (name, phone, address) when it has
 * real goods; the order is placed with the coupon ticked on the sheet and paid on OrderBuyActivity.
 * The sheet's back key turns back through flipCallback.
 */
public class DetailsPerfectInforActivity extends Activity {

    /**
     * Static, so the latest created instance's callback is the one every instance and outside
     * reader sees.
     */
    public static FlipCallback flipCallback;
    private EditText nameView, mobileView, addressView;
    private ToastHelper toastHelper;

    /**
     * A null msg.obj means no reply and shows the network-check text; any ResultCode other than 0
     * shows the server's Message.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EstimateOrderBean order = msg.obj == null ? null : new Gson().fromJson((String) msg.obj, EstimateOrderBean.class);
            if (order != null && order.ResultCode == 0) {
                OrderBuyActivity.start(DetailsPerfectInforActivity.this, order.Data, 110);
            } else {
                toastHelper.showToast(order == null ? AppUtils.getString(R.string.check_net) : order.Message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_perfect_infor);
        flipCallback = (FlipCallback) getIntent().getSerializableExtra("DetailsPerfectInforActivity");
        ((TextView) findViewById(R.id.details_perfect_title)).setText("完善信息");
        toastHelper = new ToastHelper(this);
        ((TextView) findViewById(R.id.details_perfect_product)).setText(PurchaseState.product.Title);
        findViewById(R.id.details_perfect_receiver).setVisibility(PurchaseState.product.IsHasReal ? View.VISIBLE : View.GONE);
        nameView = (EditText) findViewById(R.id.details_perfect_name);
        mobileView = (EditText) findViewById(R.id.details_perfect_mobile);
        addressView = (EditText) findViewById(R.id.details_perfect_address);
        findViewById(R.id.details_perfect_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String mobile = mobileView.getText().toString().trim();
        String address = addressView.getText().toString().trim();
        // The receiver fields are checked only for real goods; other products submit whatever was
        // typed, usually empty strings.
        if (PurchaseState.product.IsHasReal && (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address))) {
            toastHelper.showToast("请填写收货人、电话和地址");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        form.add("username", AppUtils.getUsername());
        form.add("key", AppUtils.getKey());
        form.add("ProductsId", PurchaseState.product.Id);
        form.add("sysClassId", AppUtils.getExamId());
        // With no coupon ticked, the title is sent as an empty string.
        form.add("YHCardTitle", PurchaseState.coupon == null ? "" : PurchaseState.coupon.Title);
        form.add("Consignee", name);
        form.add("Mobile", mobile);
        form.add("Address", address);
        new HttpTask(this, handler, ApiConfig.BASE_URL + "Order/SubmitOrder", 1).postForm(form.build());
    }
}
