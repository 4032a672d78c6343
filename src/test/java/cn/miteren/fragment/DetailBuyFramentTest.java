/*
 * Robolectric tests of the purchase sheet. The sheet is an ActivityGroup that loads a child page
 * through its LocalActivityManager, chosen by product type, and closes itself for other or unknown
 * products. setUp patches the package manager binder and the system context, so launching child
 * activities works under Robolectric. The tests pick coupons in the list, flip to the details page
 * by running the looper clock in frames, and fill in receiver fields. They then read the order the
 * backend recorded and remove it.
 */
package cn.miteren.fragment;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.miteren.activity.DetailsBuyNoTimeActivity;
import cn.miteren.activity.DetailsBuyYesTimeActivity;
import cn.miteren.activity.DetailsPerfectInforActivity;
import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.utils.SpUtils;
import cn.miteren.zhuntiku.MainActivityTest;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailBuyFramentTest {

    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", "13800000001");
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", "token-13800000001");
        // Launching an ActivityGroup's child (LocalActivityManager) asks the system context's package
        // manager for the SDK sandbox package (SDK 34+); Robolectric's ActivityThread has neither.
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // The original binder is kept. The proxy answers only getSdkSandboxPackageName with a
        // fixed name and forwards every other call to the original by reflection, so the rest of
        // the package manager behaves as before.
        final Object packageService = ReflectionHelpers.getField(base.getPackageManager(), "mPM");
        ReflectionHelpers.setField(base.getPackageManager(), "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
                        ? "com.android.sdksandbox" : method.invoke(packageService, args)));
        // The system context becomes the application's base context, whose package manager now
        // carries the proxy.
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", base);
    }

    /** The purchase sheet as its opener starts it (extra productID). */
    private static DetailBuyFrament sheet(String productId) {
        // setup() runs the sheet through its full lifecycle. The child page may still load later,
        // which is why page() waits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailBuyFrament.class).putExtra("productID", productId);
        return Robolectric.buildActivity(DetailBuyFrament.class, intent).setup().get();
    }

    private static Activity page(DetailBuyFrament sheet) {
        // The wait ends when a child page is hosted or the sheet is closing. The method returns
        // null in the second case.
        TestBackend.await(() -> sheet.getLocalActivityManager().getCurrentActivity() != null || sheet.isFinishing());
        return sheet.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * ProductsType 15/11/14 get the time-limited page, 1/8/6/7 the no-time page; other types and unknown products
     * close the sheet. 立即购买 turns to the details page, which wants a receiver for real goods, then places the order
     * (less the ticked coupon) and opens its payment.
     */
    @Test
    public void sheetPicksItsPageByProductsType() {
        assertEquals(DetailsBuyYesTimeActivity.class, page(sheet("P-1101")).getClass());
        assertEquals(DetailsBuyNoTimeActivity.class, page(sheet("P-0801")).getClass());
        DetailBuyFrament other = sheet("P-2201");
        // page() returns null here. Only the closing of the sheet is checked.
        page(other);
        assertTrue(other.isFinishing());
        DetailBuyFrament unknown = sheet("P-none");
        page(unknown);
        assertTrue(unknown.isFinishing());
        // Only the unknown product leaves a "商品不存在" toast.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        DetailBuyFrament buy = sheet("P-0101");
        Activity first = page(buy);
        ((ListView) first.findViewById(R.id.details_buy_coupons)).performItemClick(null, 2, 2);
        first.findViewById(R.id.details_buy_confirm).performClick();
        // The sheet turns with a 3D flip (two 200 ms halves): frames run on the looper's clock until the page is in.
        for (int frame = 0; frame < 100 && !(buy.getLocalActivityManager().getCurrentActivity() instanceof DetailsPerfectInforActivity); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Activity details = buy.getLocalActivityManager().getCurrentActivity();
        assertEquals("考点精讲班", ((TextView) details.findViewById(R.id.details_perfect_product)).getText().toString());
        details.findViewById(R.id.details_perfect_submit).performClick();
        // With the receiver fields empty, submitting only shows this toast. The fields are then
        // filled and the order is submitted again.
        assertEquals("请填写收货人、电话和地址", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.details_perfect_name)).setText("王明");
        ((EditText) details.findViewById(R.id.details_perfect_mobile)).setText("13800000001");
        ((EditText) details.findViewById(R.id.details_perfect_address)).setText("北京市海淀区");
        details.findViewById(R.id.details_perfect_submit).performClick();
        Intent pay = MainActivityTest.nextStarted(buy, OrderBuyActivity.class);
        // The order is found by the OrderNumber the payment screen received. It is removed from
        // the backend table, so the orders table no longer holds this test's order afterwards.
        Map<String, Object> order = TestBackend.table("orders").stream()
                .filter(row -> row.get("OrderNumber").equals(pay.getStringExtra("OrderNumber"))).findFirst().get();
        TestBackend.table("orders").remove(order);
        // The payment screen receives the amount as a string with one decimal place.
        assertEquals("278.0", pay.getStringExtra("money"));
        assertEquals("北京市海淀区", order.get("Address"));
    }

    private static int checkImage(View row) {
        ImageView check = (ImageView) row.findViewById(R.id.item_cart_coupon_cb);
        // A visible tick box gives its drawable's resource id. A hidden one gives 0, which no
        // resource id equals, so 0 marks an unusable row.
        return check.getVisibility() == View.VISIBLE ? shadowOf(check.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Usable coupons can be ticked, one at a time; an unusable one has no tick box and cannot be picked. */
    @Test
    public void usableCouponRowsCanBeTicked() {
        Activity page = page(sheet("P-0101"));
        ListView coupons = (ListView) page.findViewById(R.id.details_buy_coupons);
        // Three coupons: rows 0 and 2 are usable, and row 1 has no tick box.
        assertEquals(3, coupons.getAdapter().getCount());
        assertEquals(R.mipmap.coupon_unselect, checkImage(coupons.getAdapter().getView(0, null, coupons)));
        assertEquals(0, checkImage(coupons.getAdapter().getView(1, null, coupons)));

        // Row 2 is ticked first and then the unusable row 1 is tapped. Row 2 stays selected, and
        // row 0 stays unselected throughout.
        coupons.performItemClick(null, 2, 2);
        coupons.performItemClick(null, 1, 1);
        assertEquals(R.mipmap.coupon_unselect, checkImage(coupons.getAdapter().getView(0, null, coupons)));
        assertEquals(R.mipmap.coupon_select, checkImage(coupons.getAdapter().getView(2, null, coupons)));
    }
}
