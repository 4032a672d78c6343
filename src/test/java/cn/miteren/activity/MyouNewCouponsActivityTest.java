/*
 * Checks that the coupon screen creates one fragment for each of three coupon states, and that
 * each fragment's list holds only that state's coupons, in order.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.bean.CouponsBean;
import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;

/** The coupon list, opened from the wallet and the My page (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyouNewCouponsActivityTest {

    @Before
    public void setUp() {
        NewTestPaperActivityTest.session();
    }

    @Test
    public void onePagePerStateWithThatStatesCoupons() {
        MyouNewCouponsActivity activity = Robolectric.buildActivity(MyouNewCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyouNewCouponsActivity.class)).setup().get();
        // All three pages exist right after setup, so each one's list can be checked without
        // swiping.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        String[][] titles = {{"新人立减券", "课程满减券"}, {"题库优惠券"}, {"国庆优惠券"}};
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Each fragment's "position" argument picks its expected titles. Fragment order
            // therefore does not matter.
            String[] expected = titles[page.getArguments().getInt("position")];
            ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.fragment_coupons_lv)).getAdapter();
            // Each page loads its own coupons from the server, so the test waits for every adapter
            // separately.
            TestBackend.await(() -> adapter.getCount() == expected.length);
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], ((CouponsBean.Coupon) adapter.getItem(i)).Title);
            }
        }
    }
}
