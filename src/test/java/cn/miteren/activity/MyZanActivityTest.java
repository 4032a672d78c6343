/*
 * Tests the likes list, a RecyclerView under a SwipeRefreshLayout, against TestBackend. setUp
 * snapshots the likes table, waits for the first page of 10, and lays the list out at a fixed
 * size. restore puts the snapshot back, because the delete test empties the table. Paging is
 * triggered by scrolling, reloading by calling the swipe listener, and deleting by confirming the
 * dialog.
 */
package cn.miteren.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The likes received, opened from the messages tab's 我收到的赞 row (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyZanActivityTest {

    private List<Map<String, Object>> likes;
    private MyZanActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        NewTestPaperActivityTest.session();
        // A copy is taken, because the table list itself is cleared and refilled in restore.
        likes = new ArrayList<>(TestBackend.table("likes"));
        activity = Robolectric.buildActivity(MyZanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyZanActivity.class)).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.zan_rv);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);
        // Measuring and laying out at 480 by 800 makes the RecyclerView create view holders.
        // Without a layout pass, findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @After
    public void restore() {
        TestBackend.table("likes").clear();
        TestBackend.table("likes").addAll(likes);
    }

    @Test
    public void listsPagesAtTheEndAndReloadsOnSwipe() {
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zan_content);
        assertEquals("同学1 赞了你的笔记", first.getText().toString());

        // Scrolling far past the end triggers loading the next page, so 10 items become 13.
        list.scrollBy(0, 100000);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 13);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.zan_swipe);
        // The listener is held in the private field mListener and is called directly. The reload
        // ends with 10 items and the refresh indicator off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
    }

    @Test
    public void deletesOneThenAllAndShowsTheEmptyView() {
        // Clicking row 1 asks for confirmation. After the delete the list has 9 items and the
        // table 12, so the table held 13 rows before.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(12, TestBackend.table("likes").size());

        // The title's right icon deletes everything. The empty view is then shown, and both the
        // list and the icon are hidden.
        activity.findViewById(R.id.imageView_title_right).performClick();
        confirm();
        TestBackend.await(() -> activity.findViewById(R.id.null_show).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.zan_swipe).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_title_right).getVisibility());
        assertEquals(0, TestBackend.table("likes").size());
    }

    private static void confirm() {
        // The looper is run so the dialog is showing before its positive button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
