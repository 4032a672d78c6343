/*
 * Robolectric tests of the pay screen OrderBuyActivity against the in-process TestBackend, opened
 * with the OrderNumber and money extras the way an order row opens it. Each test reads the
 * screen's texts, clicks its confirm or crowdfunding buttons, and then checks backend rows found
 * through the row helper, chiefly an order's OrderStatus and the user's TotalMoney. settle lets
 * both looper time and real time pass so that late answers would show up, and payFinishListeners
 * counts the pay-finish subscribers by reading RxBus's private subjects map. The coin-pay test
 * raises the seed balance itself and restores it, along with the statuses it changes, in a finally
 * block.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.miteren.utils.AppConfig;
import cn.miteren.utils.LoginDialog;
import cn.miteren.utils.RxBus;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
    }

    /** The pay screen as an order row's pay button opens it. */
    private static ActivityController<OrderBuyActivity> pay(String orderNumber, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderBuyActivity.class)
                .putExtra("OrderNumber", orderNumber).putExtra("money", money);
        return Robolectric.buildActivity(OrderBuyActivity.class, intent).setup();
    }

    private static String text(OrderBuyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row whose column equals value, and fails the test with that value when no
     * row matches.
     */
    private static Map<String, Object> row(String table, String column, String value) {
        for (Map<String, Object> row : TestBackend.table(table)) {
            if (value.equals(row.get(column))) {
                return row;
            }
        }
        throw new AssertionError(value);
    }

    /** How many listen on the bus for a finished payment (each would open the orders screen). */
    @SuppressWarnings("unchecked")
    private static int payFinishListeners() {
        // The subjects map is private, so it is read by reflection; a tag that has no list yet
        // counts as 0 listeners.
        List<?> listeners = ((Map<Object, List<?>>) ReflectionHelpers.getField(RxBus.getInstance(), "subjects")).get(AppConfig.PAY_FINISH_TAG);
        return listeners == null ? 0 : listeners.size();
    }

    /** Runs the main looper (answers included) for a while in which nothing should change. */
    private static void settle() {
        // Idles 1.6 s of shadow looper time for delayed main-thread posts, then waits 1.5 s of
        // wall-clock time through await so that answers arriving in real time also get a chance to
        // be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        final long end = System.currentTimeMillis() + 1500;
        TestBackend.await(() -> System.currentTimeMillis() > end);
    }

    /** A visitor meets the login dialog, which leads to the login screen, and cannot pay. */
    @Test
    public void visitorIsAskedToSignIn() {
        // The visitor flag must be stored before the screen is built, since the login dialog is
        // already showing right after setup.
        OrderTestSupport.signIn(true);
        OrderBuyActivity activity = pay("A1001", "198.0").get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirm is pressed while still a visitor; A1001 staying at status 0 shows that nothing
        // was paid.
        activity.findViewById(R.id.orderh5_confirm).performClick();
        assertEquals("0", String.valueOf(row("orders", "OrderNumber", "A1001").get("OrderStatus")));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_login).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Order no. and amount; too small a balance sends no coin pay and offers the other ways; WeChat is not installed; Alipay's pay page goes over https, and back from it the screen keeps one pay-finish listener and finds the order unpaid. */
    @Test
    public void smallBalanceOffersOtherWaysWhichStayUnpaid() {
        ActivityController<OrderBuyActivity> controller = pay("A1001", "198.0");
        final OrderBuyActivity activity = controller.get();
        assertEquals("A1001", text(activity, R.id.user_identifier));
        assertEquals("¥198.0", text(activity, R.id.estimate_buy_total));
        // A balance of 20.5 is below the 198.0 due, so the screen shows the balance, the
        // order_aihaimi block and a confirm label naming the 20.5 deduction, along with the other
        // pay ways and the crowdfunding option.
        TestBackend.await(() -> "20.5元".equals(text(activity, R.id.order_user_balance))
                && activity.findViewById(R.id.order_aihaimi).getVisibility() == View.VISIBLE);
        assertEquals("确认支付（已抵扣20.5元学币）", text(activity, R.id.orderh5_confirm));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payway_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_userselect_zhongchou).getVisibility());

        // With no pay way picked yet, confirm produces the toast saying WeChat is not installed.
        activity.findViewById(R.id.orderh5_confirm).performClick();
        assertEquals("请先安装微信...", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) activity.findViewById(R.id.order_pay_radiogroup)).check(R.id.order_alipayh5);
        // Idles the looper so the radio group's change takes effect before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.orderh5_confirm).performClick();
        // Alipay loads its pay page into order_webview; only the https scheme of that address is
        // checked.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.order_webview)).getLastLoadedUrl().startsWith("https://"));
        // Pausing and resuming stands for leaving to the pay page and coming back; the listener
        // count must not grow, since each extra subscriber would open the orders screen once more.
        int listening = payFinishListeners();
        controller.pause().resume();
        assertEquals(listening, payFinishListeners());
        // After settling, the screen is still open, the order is unpaid and the balance is still
        // 20.5, so nothing was deducted for the payment started elsewhere.
        settle();
        assertFalse(activity.isFinishing());
        assertEquals("0", String.valueOf(row("orders", "OrderNumber", "A1001").get("OrderStatus")));
        assertEquals(20.5, ((Number) row("users", "Username", "13800000001").get("TotalMoney")).doubleValue(), 0.001);
    }

    /** With a balance the test raised, coin pay marks the order and its products paid, deducts it and opens the orders screen. */
    @SuppressWarnings("unchecked")
    @Test
    public void coinPayWithEnoughBalancePaysTheOrder() {
        // The test works directly on the backend's row maps and raises TotalMoney to 100.0 so that
        // the 30.0 due can be paid in coin.
        Map<String, Object> user = row("users", "Username", "13800000001");
        Map<String, Object> order = row("orders", "OrderNumber", "A1005");
        Map<String, Object> product = ((List<Map<String, Object>>) order.get("Products")).get(0);
        assertEquals("0", String.valueOf(product.get("OrderStatus")));
        user.put("TotalMoney", 100.0);
        try {
            final OrderBuyActivity activity = pay("A1005", "30.0").get();
            // The confirm label changes to the coin-pay text only once the balance answer has
            // arrived.
            TestBackend.await(() -> "学币余额充足，使用学币支付".equals(text(activity, R.id.orderh5_confirm)));
            activity.findViewById(R.id.orderh5_confirm).performClick();
            // Paying finishes the screen with result 100, sets the order and its first product to
            // status 1, and lowers the balance to 100.0 − 30.0 = 70.0.
            TestBackend.await(activity::isFinishing);
            assertEquals(100, shadowOf(activity).getResultCode());
            assertEquals("1", String.valueOf(order.get("OrderStatus")));
            assertEquals("1", String.valueOf(product.get("OrderStatus")));
            assertEquals(70.0, ((Number) user.get("TotalMoney")).doubleValue(), 0.001);
            Intent orders = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyDindanZikaoActivity.class.getName(), orders.getComponent().getClassName());
            // The orders screen is started with type 3, the finished-payment case that selects its
            // 已付款 tab.
            assertEquals(3, orders.getIntExtra("type", 0));
        } finally {
            // Restores the seed balance and the unpaid statuses even when an assertion above
            // fails.
            user.put("TotalMoney", 20.5);
            order.put("OrderStatus", 0L);
            product.put("OrderStatus", 0L);
        }
    }

    /** Crowdfunding pay shows the order and its confirmation returns 100 through the pay screen. */
    @Test
    public void crowdfundingPayReturns100() {
        OrderBuyActivity activity = pay("A1001", "198.0").get();
        activity.findViewById(R.id.zhongchou_select_pay).performClick();
        // zhongchou_select_pay starts the crowdfunding screen for a result under request code 101.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // The crowdfunding screen is built from the very intent the pay screen started.
        ZhongchouZhifuActivity crowdfunding = Robolectric.buildActivity(ZhongchouZhifuActivity.class, started.intent).setup().get();
        assertEquals("订单编号：A1001", ((TextView) crowdfunding.findViewById(R.id.screen_order_number)).getText().toString());
        crowdfunding.findViewById(R.id.zhongchou_zhifu_confirm).performClick();
        assertTrue(crowdfunding.isFinishing());
        assertEquals(100, shadowOf(crowdfunding).getResultCode());

        // receiveResult passes code 100 back to the pay screen for that request, and the pay
        // screen must then finish with the same code 100.
        shadowOf(activity).receiveResult(started.intent, 100, null);
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }
}
