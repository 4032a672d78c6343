/*
 * Tests the wallet screen against TestBackend. The balance and coupon count load first. The
 * records list shows 10 rows per page and is paged through its pull listener. The coupon and
 * recharge clicks open their screens. A second test sets LogUtils.payChannel, a static field, to
 * hide the recharge row, and always resets it.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, opened from the My page's 钱包 item (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        NewTestPaperActivityTest.session();
    }

    private static MyWalletActivity open() {
        return Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsBalanceCouponsAndPagedRecordsAndOpensCouponsAndRecharge() {
        MyWalletActivity activity = open();
        // The balance text is set only after the server replies, so the test waits for the exact
        // string.
        TestBackend.await(() -> text(activity.findViewById(R.id.tv_wallet_money)).equals("20.5元"));
        assertEquals("优惠券：2张", text(activity.findViewById(R.id.tv_coupons)));

        PullToRefreshBase<ListView> records = (PullToRefreshBase<ListView>) activity.findViewById(R.id.lv_wallet);
        ListView list = records.getRefreshableView();
        TestBackend.await(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+5.00学币", text(row.findViewById(R.id.tv_walletmoney)));
        assertEquals("学币充值", text(row.findViewById(R.id.tv_wallettype)));

        // The listener is held in the private field refreshListener. Reading it by reflection lets
        // the test start pulls without gestures.
        PullToRefreshBase.OnRefreshListener<ListView> pull = ReflectionHelpers.getField(records, "refreshListener");
        // A pull up appends the next page: 10 rows plus 3 makes 13. A pull down reloads the first
        // page and brings the count back to 10.
        pull.onPullUpToRefresh(records);
        TestBackend.await(() -> list.getAdapter().getCount() == 13);
        pull.onPullDownToRefresh(records);
        TestBackend.await(() -> list.getAdapter().getCount() == 10);

        activity.findViewById(R.id.tv_coupons).performClick();
        assertEquals(MyouNewCouponsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The main looper is run so the coupon click's debounce has passed; otherwise the recharge
        // click could be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.chongxuebi).performClick();
        assertEquals(XuebiRechargerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidesTheRechargeRowInTheHuaweiStoreBuild() {
        // payChannel is static, so the finally block puts it back to 0 even if the assertion
        // fails. Otherwise later tests would build screens without the recharge row.
        LogUtils.payChannel = 1;
        try {
            assertEquals(View.GONE, open().findViewById(R.id.xuebi_ll).getVisibility());
        } finally {
            LogUtils.payChannel = 0;
        }
    }
}
