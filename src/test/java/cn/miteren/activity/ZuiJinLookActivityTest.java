/*
 * Robolectric tests of the recently-watched screen. Each test waits on the backend-fed list or on
 * the empty view, then taps an item and reads the next started activity from the activity's
 * shadow. The first test strips the Tags value from one coursePackages row to check that a row
 * without tags still binds. It keeps the removed value in fields so the @After method can put it
 * back.
 */
package cn.miteren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recently watched courses, grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class ZuiJinLookActivityTest {

    /**
     * p2 holds the coursePackages row that the first test changes, and p2Tags holds its removed
     * "Tags" value, so restore() can return the row to its earlier contents.
     */
    private Map<String, Object> p2;
    private Object p2Tags;

    @Before
    public void start() {
        TestBackend.start();
    }

    @After
    public void restore() {
        // p2 stays null in tests that never touch the row, so restore() does nothing for them.
        if (p2 != null) {
            p2.put("Tags", p2Tags);
        }
    }

    @Test
    public void listsHistoryByDayAndARowResumesTheCourse() {
        OrderTestSupport.signIn(false);
        // P2 comes without tags: its row still binds, and opens P2.
        p2 = TestBackend.table("coursePackages").stream().filter(row -> "P2".equals(row.get("ProductsId"))).findFirst().get();
        p2Tags = p2.remove("Tags");
        final ZuiJinLookActivity activity = Robolectric.buildActivity(ZuiJinLookActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zuijin_lookrl);
        // The list fills asynchronously, so the test waits for all four items before it lays them
        // out.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView creates child views only after measure and layout. The 480×4000 size is
        // tall enough for all four items, so getChildAt returns them instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        assertEquals("2026-12-15", ((TextView) list.getChildAt(0).findViewById(R.id.item_getzantime)).getText().toString());
        assertEquals("已完成40%", ((TextView) list.getChildAt(1).findViewById(R.id.courselubo_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.coursebofang_tv).getVisibility());
        // Child 1 is the row whose progress text is checked above. Tapping it must start an
        // activity with ProductsId "P2".
        list.getChildAt(1).performClick();
        assertEquals("P2", shadowOf(activity).getNextStartedActivity().getStringExtra("ProductsId"));
    }

    @Test
    public void showsTheEmptyViewWithoutHistory() {
        // This test signs in with true, the case it expects to have no watch history, so the empty
        // view appears instead of the list.
        OrderTestSupport.signIn(true);
        final ZuiJinLookActivity activity = Robolectric.buildActivity(ZuiJinLookActivity.class).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.null_show_look).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.xuanke_look).performClick();
        ShadowLooper.idleMainLooper();              // lets the bound clicks take taps again
        assertEquals(CurriculumNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
