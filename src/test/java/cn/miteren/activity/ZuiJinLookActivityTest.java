package cn.miteren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J36: recently watched courses, grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class ZuiJinLookActivityTest {

    @Before
    public void start() {
        TestBackend.start();
    }

    @Test
    public void listsHistoryByDayAndARowResumesTheCourse() {
        OrderTestSupport.signIn(false);
        final ZuiJinLookActivity activity = Robolectric.buildActivity(ZuiJinLookActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.zuijin_lookrl);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        assertEquals("2026-12-15", ((TextView) list.getChildAt(0).findViewById(R.id.item_getzantime)).getText().toString());
        assertEquals("已完成40%", ((TextView) list.getChildAt(1).findViewById(R.id.courselubo_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.coursebofang_tv).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals("P2", shadowOf(activity).getNextStartedActivity().getStringExtra("ProductsId"));
    }

    @Test
    public void showsTheEmptyViewWithoutHistory() {
        OrderTestSupport.signIn(true);
        final ZuiJinLookActivity activity = Robolectric.buildActivity(ZuiJinLookActivity.class).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.null_show_look).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.xuanke_look).performClick();
        ShadowLooper.idleMainLooper();              // lets the bound clicks take taps again
        assertEquals(CurriculumNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
