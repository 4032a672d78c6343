/*
 * Screen for one product's test-point practice. start packs the product id, tag id, tag name and
 * type into the intent. initViews binds the views and shows the tag name as the title, and
 * initNetData fetches the product to fill in the current and original prices. The buy button
 * passes the same product id on to DetailBuyFrament, and back closes the screen. The price
 * callback writes to fields that ButterKnife.bind sets in initViews.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import butterknife.ButterKnife;

import cn.miteren.fragment.DetailBuyFrament;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/** 考点练习 of a bought product: its title is the tag name, the package's prices; buying opens the purchase sheet. */
public class SelfExamNewTestPointActivity extends BaseActivity {

    TextView selfPointCurrentPrice;
    TextView selfPointTotalPrice;
    RelativeLayout selfPointTestRll;
    TextView textView_title;

    /**
     * The extra keys written here (productsId, title) must match the ones initViews, initNetData
     * and onClick read.
     */
    public static void start(Activity activity, String productsId, String tagId, String tagName, int type) {
        // The intent is built with the application context but launched from the given activity.
        Intent intent = new Intent(AppUtils.getContext(), SelfExamNewTestPointActivity.class);
        intent.putExtra("productsId", productsId);
        intent.putExtra("TagID", tagId);
        intent.putExtra("title", tagName);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_exam_new_test_point;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        textView_title.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initNetData() {
        TestPaperApi.answer(TestPaperApi.get("Course/GetProducts", "Id", getIntent().getStringExtra("productsId")), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null body stands for a failed request; otherwise the reply's Data object is
                // the product, and a reply without Data gives null as well.
                JsonObject product = body == null ? null : new Gson().fromJson(body, JsonObject.class).getAsJsonObject("Data");
                if (product == null) {
                    // A null body means the network failed; a body without Data means the product
                    // does not exist.
                    toastHelper.showToast(body == null ? getString(R.string.check_net) : "商品不存在");
                    return;
                }
                // Prices are shown as the server's strings with a ¥ prefix; e.g. Price 99 shows
                // ¥99 and TotalPrice 199 shows 原价 ¥199.
                selfPointCurrentPrice.setText("¥" + product.get("Price").getAsString());
                selfPointTotalPrice.setText("原价 ¥" + product.get("TotalPrice").getAsString());
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_point_buy:
                // The purchase screen gets the product id under the key productID, not productsId.
                startActivity(new Intent(AppUtils.getContext(), DetailBuyFrament.class)
                        .putExtra("productID", getIntent().getStringExtra("productsId")));
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }
}
