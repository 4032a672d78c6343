/*
 * Robolectric tests drive the orders screen MyDindanZikaoActivity against the in-process
 * TestBackend. Each test opens the screen with a "type" extra that picks its starting tab, waits
 * with TestBackend.await until the tab lists have loaded backend rows, clicks row buttons, and
 * then checks both the lists and the backend tables. setUp starts the backend, stores the regular
 * seed user's session through OrderTestSupport and zeroes the static AppConfig.orderTabType, so
 * every test starts from the same shared state. A test that changes a seed order resets it in a
 * finally block, so the change is undone even when a wait or assertion fails.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.miteren.utils.AppConfig;
import cn.miteren.utils.MyZikaoDindanTitleIndicator;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
        // orderTabType is a static field, so a value left by an earlier test would otherwise carry
        // over into this one.
        AppConfig.orderTabType = 0;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and tab
     * fragments exist on return; the type extra picks the start page, for example 1 selects page
     * 1.
     */
    private ActivityController<MyDindanZikaoActivity> openOrders(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDindanZikaoActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MyDindanZikaoActivity.class, intent).setup();
    }

    /**
     * Usable only once the fragment's view exists; before that getView() returns null and the
     * lookup would throw.
     */
    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.lv_zikaoall);
    }

    /**
     * Builds the row through the adapter rather than reading an on-screen child, so it also works
     * for positions not laid out, then reads the row's zikaoall_order status text.
     */
    private static String status(ListView list, int position) {
        return ((TextView) OrderTestSupport.row(list, position).findViewById(R.id.zikaoall_order)).getText().toString();
    }

    /**
     * Four state tabs, the unpaid tab's badge and readable title, a tab showing the current orders when shown, a finished payment
     * (type 3) opening 已付款, or on the protocol pane the crowdfunding 已完成 tab.
     */
    @Test
    public void ordersScreenShowsTabsBadgeAndFinishedPaymentOpensCompletedCrowdfunding() {
        // The count stored under MySelfDindan is what the tab-1 badge shows, as the "2" asserted
        // below checks.
        SpUtils.put(RuntimeEnvironment.getApplication(), "MySelfDindan", 2);
        ActivityController<MyDindanZikaoActivity> controller = openOrders(1);
        MyDindanZikaoActivity activity = controller.get();
        MyZikaoDindanTitleIndicator indicator = (MyZikaoDindanTitleIndicator) activity.findViewById(R.id.zikaodindan_pagerindicator);
        assertEquals(4, indicator.getTabCount());
        TextView badge = (TextView) indicator.getChildAt(1).findViewById(R.id.tab_shuzi);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Only a positive size is required, so this checks that the title was given some text size
        // at all.
        assertTrue(((TextView) indicator.getChildAt(1).findViewById(R.id.tab_title)).getTextSize() > 0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.zikaodindan_pager);
        // The type extra 1 from openOrders selects page 1, the unpaid tab.
        assertEquals(1, pager.getCurrentItem());

        final ListView unpaid = list(activity.tabs.get(1).fragment);
        final ListView cancelled = list(activity.tabs.get(2).fragment);
        // Both lists fill asynchronously from the backend, so this polls until A1006 is among the
        // unpaid rows and the cancelled list has any row; the clicks below need the loaded rows.
        TestBackend.await(() -> position(unpaid, "A1006") >= 0 && cancelled.getAdapter().getCount() > 0);
        try {
            // The row's zikaoall_orderdeldct button cancels A1006; the awaits then see it leave
            // the unpaid list and, after switching to page 2, appear in the cancelled list, which
            // shows that both lists reload.
            OrderTestSupport.row(unpaid, position(unpaid, "A1006")).findViewById(R.id.zikaoall_orderdeldct).performClick();
            TestBackend.await(() -> position(unpaid, "A1006") < 0);
            pager.setCurrentItem(2);
            TestBackend.await(() -> position(cancelled, "A1006") >= 0);
        } finally {
            // Puts A1006 back to status 0 in the backend even if one of the awaits above timed
            // out.
            OrderTestSupport.order("A1006").put("OrderStatus", 0L);
        }
        // newIntent hands a second intent to the running activity, as a finished payment does;
        // type 3 must move the pager to the tab titled 已付款 without recreating the activity.
        controller.newIntent(new Intent(activity, MyDindanZikaoActivity.class).putExtra("type", 3));
        assertEquals("已付款", activity.tabs.get(pager.getCurrentItem()).getTitle());

        // With the protocol pane shown, the same type-3 intent instead selects page 2 of that
        // pane's crowdfunding pager.
        activity.findViewById(R.id.my_protocol_rb).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_protocol_fragment).getVisibility());
        controller.newIntent(new Intent(activity, MyDindanZikaoActivity.class).putExtra("type", 3));
        ViewPager crowdfunding = (ViewPager) activity.findViewById(R.id.my_protocol_fragment).findViewById(R.id.zhongdin_viewpager);
        assertEquals(2, crowdfunding.getCurrentItem());
    }

    /** A cancelled order restored from its row, then cancelled from its row in 待付款 (each list reloads); a row opens its detail. */
    @Test
    public void orderRowRestoresAndCancelsAndOpensDetail() {
        // Opening with type 2 starts on the cancelled tab, which is expected to hold exactly one
        // order.
        final ListView cancelled = list(openOrders(2).get().tabs.get(2).fragment);
        TestBackend.await(() -> cancelled.getAdapter().getCount() == 1);
        // zikaoall_huifu restores that order, and the cancelled list reloads down to zero rows.
        OrderTestSupport.row(cancelled, 0).findViewById(R.id.zikaoall_huifu).performClick();
        TestBackend.await(() -> cancelled.getAdapter().getCount() == 0);

        // A second activity opened with type 1 loads the unpaid orders, now including the restored
        // one.
        MyDindanZikaoActivity activity = openOrders(1).get();
        final ListView unpaid = list(activity.tabs.get(1).fragment);
        TestBackend.await(() -> unpaid.getAdapter().getCount() > 0);
        // The count is taken after loading so the cancel below can be checked as exactly one row
        // fewer; for example 4 rows before means the await waits for 3.
        final int count = unpaid.getAdapter().getCount();
        View row = OrderTestSupport.row(unpaid, position(unpaid, "A1004"));
        assertEquals("待付款", ((TextView) row.findViewById(R.id.zikaoall_order)).getText().toString());
        row.findViewById(R.id.zikaoall_orderdeldct).performClick();
        TestBackend.await(() -> unpaid.getAdapter().getCount() == count - 1);
        // String.valueOf compares the stored status as text, whatever number type the backend
        // keeps it as; A1004 now holds status 2.
        assertEquals("2", String.valueOf(OrderTestSupport.order("A1004").get("OrderStatus")));

        // Clicking the first row starts the detail screen, whose OrderNumber extra must equal the
        // order held by adapter item 0.
        OrderTestSupport.row(unpaid, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDindanDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((cn.miteren.bean.MyOrderZikaoBean.Data) unpaid.getAdapter().getItem(0)).OrderNumber, detail.getStringExtra("OrderNumber"));
    }

    /** The instalment pane lists instalment orders; a row shows its instalment details and continues its application. */
    @Test
    public void instalmentPaneListsOrdersShowsDetailsAndContinuesApplication() {
        // type 0 opens on the default tab; the instalment pane is reached through the my_fenqi_rb
        // button.
        MyDindanZikaoActivity activity = openOrders(0).get();
        activity.findViewById(R.id.my_fenqi_rb).performClick();
        // Runs 100 ms of main-looper time after the switch, before the pane's list is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final ListView instalments = (ListView) activity.findViewById(R.id.my_fenqi_fragment).findViewById(R.id.lv_zikaoall);
        // The instalment pane reuses the lv_zikaoall list id and is expected to hold two orders.
        TestBackend.await(() -> instalments.getAdapter().getCount() == 2);
        View row = OrderTestSupport.row(instalments, position(instalments, "F3001"));
        assertEquals("审核中", ((TextView) row.findViewById(R.id.zikaoall_order)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fenqi_jixusq).getVisibility());

        // Clicking ll_haimifenqi shows a dialog; it is awaited rather than read at once, and it
        // must contain fenqi_title to count as the instalment dialog.
        row.findViewById(R.id.ll_haimifenqi).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.fenqi_title) != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fenqi_title);
        assertEquals("分期12期，每期200元", title.getText().toString());

        // Continuing starts UserWriteSelfInfoActivity for a result; note the extra key is
        // orderNumber here, lower-case, unlike the OrderNumber extra of the detail screen.
        row.findViewById(R.id.fenqi_jixusq).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserWriteSelfInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("F3001", form.getStringExtra("orderNumber"));
    }

    /** The crowdfunding tabs 全部/众筹中/已完成/已终止 list the orders of their state. */
    @Test
    public void crowdfundingTabsFilterByState() {
        MyDindanZikaoActivity activity = openOrders(0).get();
        activity.findViewById(R.id.my_protocol_rb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View pane = activity.findViewById(R.id.my_protocol_fragment);
        ViewPager pager = (ViewPager) pane.findViewById(R.id.zhongdin_viewpager);
        // Per tab, the status of the first row and the row count: tab 0 (全部) holds all 3 orders
        // with a 众筹中 one first, and tabs 1 to 3 hold one each.
        String[] statuses = {"众筹中", "众筹中", "已完成", "已终止"};
        int[] counts = {3, 1, 1, 1};
        for (int tab = 0; tab < 4; tab++) {
            // Selecting a page and idling the looper 100 ms lets the pager attach that page before
            // its list is read.
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            final ListView page = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(tab).getView().findViewById(R.id.lv_zikaoall);
            // tab changes on each pass, so the lambda cannot capture it; the expected count is
            // copied to a final local first.
            final int count = counts[tab];
            TestBackend.await(() -> page.getAdapter().getCount() == count);
            assertEquals(statuses[tab], status(page, 0));
        }
    }

    /**
     * A linear scan of the adapter items by OrderNumber that returns -1 when the order is absent,
     * which the awaits use to see an order leave a list.
     */
    private static int position(ListView list, String orderNumber) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderNumber.equals(((cn.miteren.bean.MyOrderZikaoBean.Data) list.getAdapter().getItem(i)).OrderNumber)) {
                return i;
            }
        }
        return -1;
    }
}
