/*
 * Tests the order detail screen and the order and product row adapters. The detail test loads an
 * order from TestBackend, cancels it and restores it. The row tests build beans by hand and
 * inflate rows through the adapters under a blank host activity. Each clicked button's started
 * intent is then read from that host. The last test also rates a product in a detail screen and
 * resets the backend's order and comments in a finally block.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.miteren.adapter.OrderListAdapter;
import cn.miteren.adapter.OrderProductAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailAndRowsTest {

    /**
     * host is the Context for both adapters, and the activity whose started intents are inspected.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
        host = Robolectric.buildActivity(White.class).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The detail shows status, prices and products; cancelling and restoring the order work from it. */
    @Test
    public void detailShowsOrderAndCancelsAndRestoresIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDindanDetailsActivity.class).putExtra("OrderNumber", "A1006");
        final MyDindanDetailsActivity detail = Robolectric.buildActivity(MyDindanDetailsActivity.class, intent).setup().get();
        // The status text is filled in from the server, so the test waits for it before reading
        // the other fields.
        TestBackend.await(() -> "订单状态：待付款".equals(text(detail.getWindow().getDecorView(), R.id.tv_details_zhuangtai)));
        View screen = detail.getWindow().getDecorView();
        assertEquals("¥45.0", text(screen, R.id.tv_details_Price));
        assertEquals("订单编号：A1006", text(screen, R.id.tv_details_Ordernumber));
        ListView products = (ListView) screen.findViewById(R.id.itemlv_zikao_details);
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("冲刺班", text(OrderTestSupport.row(products, 0), R.id.product_title));

        // Cancelling and then restoring each round-trip to the server, so the test awaits the
        // status text after each click.
        screen.findViewById(R.id.tvgo_details_delect).performClick();
        TestBackend.await(() -> "订单状态：已取消".equals(text(detail.getWindow().getDecorView(), R.id.tv_details_zhuangtai)));
        screen.findViewById(R.id.tvgo_details_huifu).performClick();
        TestBackend.await(() -> "订单状态：待付款".equals(text(detail.getWindow().getDecorView(), R.id.tv_details_zhuangtai)));
    }

    /**
     * The order number combines status and refund status, so order(1, 3, 0) gives "T13". An empty
     * product list keeps the rows free of product entries.
     */
    private static MyOrderZikaoBean.Data order(int status, int refundStatus, int supportOthersPay) {
        MyOrderZikaoBean.Data order = new MyOrderZikaoBean.Data();
        order.OrderType = 1;
        order.OrderNumber = "T" + status + refundStatus;
        order.OrderStatus = status;
        order.ReFundStatus = refundStatus;
        order.SupportOthersPay = supportOthersPay;
        order.Products = Collections.emptyList();
        return order;
    }

    /** Proxy pay shows only for an unpaid order that allows it while the site's switch is on; refund only at ReFundStatus 3. */
    @Test
    public void orderRowOffersProxyPayAndRefundOnlyWhereTheRulesSay() {
        OrderListAdapter adapter = new OrderListAdapter(host, null, 1);
        // The rows are: 0 unpaid with proxy pay allowed, 1 unpaid without it, then paid orders
        // with ReFundStatus 3, 2 and 0.
        adapter.setOrders(Arrays.asList(order(0, 0, 1), order(0, 0, 0), order(1, 3, 0), order(1, 2, 0), order(1, 0, 0)), 1);
        ViewGroup parent = new ListView(host);
        // The adapter reads this preference on each getView. Setting it to 0 later hides proxy pay
        // on row 0 as well.
        SpUtils.put(host, "ISSUPPORTCROWDFUNDING", 1);
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.zikaoall_daifu).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.zikaoall_daifu).getVisibility());
        View refundable = adapter.getView(2, null, parent);
        assertEquals("已付款", text(refundable, R.id.zikaoall_order));
        assertEquals(View.VISIBLE, refundable.findViewById(R.id.zikaoall_tuikuan).getVisibility());
        View paid = adapter.getView(3, null, parent);
        assertEquals("已付款", text(paid, R.id.zikaoall_order));
        assertEquals(View.GONE, paid.findViewById(R.id.zikaoall_tuikuan).getVisibility());
        // A paid order with ReFundStatus 0 shows the refund-review text, while ReFundStatus 2 and
        // 3 show paid.
        assertEquals("退款审核中", text(adapter.getView(4, null, parent), R.id.zikaoall_order));
        SpUtils.put(host, "ISSUPPORTCROWDFUNDING", 0);
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.zikaoall_daifu).getVisibility());
    }

    /**
     * For example, product(22, false, "押密") gives id "P-22" and title "课程22". IsComment is true,
     * so each product can be rated.
     */
    private static MyOrderZikaoBean.Data.Products product(int type, boolean expired, String tagName) {
        MyOrderZikaoBean.Data.Products product = new MyOrderZikaoBean.Data.Products();
        product.OrderStatus = 1;
        product.ProductsType = type;
        product.IsExpired = expired;
        product.IsComment = true;
        product.ProductsId = "P-" + type;
        product.SysClassId = "exam-zk-01";
        product.TagName = tagName;
        product.Title = "课程" + type;
        return product;
    }

    /**
     * An expired product's study button says so; study opens SelfExamNewTestPointActivity (a type 22
     * product its file), answer its question screen, renew the pay screen for a result in this task; in an order's detail 去评价 rates the product (not without a text), then it is gone.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void productRowButtonsOpenTheirScreensUnlessExpired() {
        MyOrderZikaoBean.Data.Products yati = product(22, false, "押密");
        yati.FileUrl = "yati/P-22.pdf";
        MyOrderZikaoBean.Data.Products renewable = product(11, false, "高频");
        renewable.ExpiresType = 2;
        renewable.OrderNumber = "A1002";
        OrderProductAdapter adapter = new OrderProductAdapter(host, Arrays.asList(product(21, true, "押题"),
                product(20, false, "考点精讲"), product(16, false, "真题"), yati, renewable), 1, 1);
        ViewGroup parent = new ListView(host);
        View expired = adapter.getView(0, null, parent);
        // performClick still fires on a GONE view, so the click on the hidden button shows the
        // expired toast.
        assertEquals(View.GONE, expired.findViewById(R.id.product_study).getVisibility());
        expired.findViewById(R.id.product_study).performClick();
        assertEquals("商品已过期", ShadowToast.getTextOfLatestToast());

        View study = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, study.findViewById(R.id.product_study).getVisibility());
        study.findViewById(R.id.product_study).performClick();
        Intent studyIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(SelfExamNewTestPointActivity.class.getName(), studyIntent.getComponent().getClassName());
        // The intent is launched by hand to check that the test-point screen uses the product's
        // TagName as its title.
        SelfExamNewTestPointActivity testPoint = Robolectric.buildActivity(SelfExamNewTestPointActivity.class, studyIntent).setup().get();
        assertEquals("考点精讲", testPoint.textView_title.getText().toString());

        View answer = adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.product_answer).getVisibility());
        answer.findViewById(R.id.product_answer).performClick();
        Intent answerIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(TestPointActivity.class.getName(), answerIntent.getComponent().getClassName());
        assertEquals("真题", answerIntent.getStringExtra("mode"));

        View secret = adapter.getView(3, null, parent);
        assertEquals(View.VISIBLE, secret.findViewById(R.id.product_study).getVisibility());
        secret.findViewById(R.id.product_study).performClick();
        Intent secretIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(YatiLookDetailActivity.class.getName(), secretIntent.getComponent().getClassName());
        assertEquals("yati/P-22.pdf", secretIntent.getStringExtra("downloadUrl"));

        adapter.getView(4, null, parent).findViewById(R.id.product_renew).performClick();
        ShadowActivity.IntentForResult renew = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OrderBuyActivity.class.getName(), renew.intent.getComponent().getClassName());
        assertEquals(100, renew.requestCode);
        assertEquals("A1002", renew.intent.getStringExtra("OrderNumber"));
        // No FLAG_ACTIVITY_NEW_TASK is set, so the pay screen runs in the host's task and its
        // result returns to the host.
        assertEquals(0, renew.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDindanDetailsActivity.class).putExtra("OrderNumber", "A1003");
        ActivityController<MyDindanDetailsActivity> detail = Robolectric.buildActivity(MyDindanDetailsActivity.class, intent).setup();
        final ListView products = (ListView) detail.get().findViewById(R.id.itemlv_zikao_details);
        // Order A1003 has two products in the backend. The test waits for both before it clicks
        // the first product's rate button.
        TestBackend.await(() -> products.getAdapter().getCount() == 2);
        // The finally block puts IsComment back to false on A1003's first product, because the
        // rating changes that shared row.
        try {
            OrderTestSupport.row(products, 0).findViewById(R.id.product_comment).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Submitting without text is refused on the device, and the dialog stays open for the
            // rating and text.
            assertEquals("请写下你的评价", ShadowToast.getTextOfLatestToast());
            ((RatingBar) dialog.findViewById(R.id.comment_stars)).setRating(4);
            ((EditText) dialog.findViewById(R.id.comment_text)).setText("讲得清楚");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog closes only after the server accepts the comment.
            TestBackend.await(() -> !dialog.isShowing());
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
            // Pausing and resuming the detail makes it reload, after which the rated product's
            // button is hidden.
            detail.pause().resume();
            TestBackend.await(() -> OrderTestSupport.row(products, 0).findViewById(R.id.product_comment).getVisibility() == View.GONE);
        } finally {
            ((Map<String, Object>) ((List<?>) OrderTestSupport.order("A1003").get("Products")).get(0)).put("IsComment", false);
            // The comment rows saved for product P-2101 are removed, so the table is as it was
            // before this test.
            TestBackend.table("comments").removeIf(row -> "P-2101".equals(row.get("FKID")));
        }
    }
}
