/*
 * Robolectric tests drive the rating page of class hour F1 against the in-process TestBackend. The
 * first test opens ZiKaoRecordPlayActivity and waits for the summary and the first comment page.
 * It then pulls up twice: once while F1's comments are removed, so the load fails, and once after
 * they are restored. Finally it rates the lesson through MySelfEstimateActivity and checks that
 * the new comment reaches the list. The second test asks EstimateFragment for a rating before the
 * fragment is attached. Both tests depend on signIn having started the backend and stored the
 * session first.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.miteren.PullToRefresh.PullToRefreshListView2;
import cn.miteren.activity.MySelfEstimateActivity;
import cn.miteren.activity.ZiKaoRecordPlayActivity;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ratings page of a free class hour (ZiKaoRecordPlayActivity, page 1). */
@RunWith(RobolectricTestRunner.class)
public class EstimateFragmentTest {

    @Before
    public void signIn() {
        // The backend must be running before any screen is built, because each page sends its
        // requests as soon as it is set up.
        TestBackend.start();
        // The app's requests read the signed-in user from these two SpUtils keys; the token is the
        // username with "token-" in front.
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", "13800000001");
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", "token-13800000001");
    }

    @Test
    public void showsSummaryPagesCommentsAndAddsMyRating() {
        // rowCount below counts the seeded comment rows whose FKID is F1, so the expected numbers
        // follow the seed data rather than a fixed count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiKaoRecordPlayActivity.class).putExtra("classHoursId", "F1");
        final ZiKaoRecordPlayActivity activity = Robolectric.buildActivity(ZiKaoRecordPlayActivity.class, intent).setup().get();
        final PullToRefreshListView2 refreshView = (PullToRefreshListView2) activity.findViewById(R.id.estimate_ptlv);
        final ListView list = refreshView.getRefreshableView();
        // rowCount is computed once, before the comments table is changed later in the test.
        final int rowCount = (int) TestBackend.table("comments").stream().filter(row -> "F1".equals(row.get("FKID"))).count();

        // The summary and the first page are two answers; they may arrive in either order.
        TestBackend.await(() -> ((TextView) activity.findViewById(R.id.record_pbuy)).getText().toString().endsWith(" / " + rowCount + "人评价") && list.getCount() == 21
                && ((cn.miteren.view.EstimateListView) list).firstRemarkText.length() > 0);
        // The final full-list check is rowCount + 1, so the list always counts one row beyond its
        // comments; the 21 above is therefore one page of comments plus that row. The header text
        // repeats rowCount.
        assertEquals("共" + rowCount + "次", ((cn.miteren.view.EstimateListView) list).firstRemarkText.getText().toString());

        // Selecting the last row and laying the list out in a 480 by 20000 box puts the list at
        // its end with real child positions. The pull gesture only loads more from that state.
        list.setSelection(list.getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        // Page two fails (the lesson's comments are gone meanwhile): page one stays, and the next pull asks for page two again.
        List<Map<String, Object>> comments = TestBackend.table("comments");
        // table returns the backend's live list, so removeIf changes what the backend answers; the
        // copy lets the rows be put back afterwards.
        List<Map<String, Object>> kept = new ArrayList<>(comments);
        comments.removeIf(row -> "F1".equals(row.get("FKID")));
        // The drag runs from y 500 up to 300, which is an upward pull at the end of the list: a
        // load-more request for page two.
        pull(refreshView, 500, 300);
        // The summary reloads with a count of 0, which proves the failed request has run; the
        // count check after it shows page one was kept.
        TestBackend.await(() -> ((TextView) activity.findViewById(R.id.record_pbuy)).getText().toString().endsWith(" / 0人评价"));
        assertEquals(21, list.getCount());
        // The rows are restored into the same list object, because the backend keeps reading that
        // instance.
        comments.clear();
        comments.addAll(kept);
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, 480, 20000);
        pull(refreshView, 500, 300);
        // Reaching rowCount + 1 shows that the second pull asked for page two again and that the
        // whole lesson is now loaded.
        TestBackend.await(() -> list.getCount() == rowCount + 1);

        activity.findViewById(R.id.estimate_myself).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySelfEstimateActivity.class.getName(), rate.getComponent().getClassName());
        MySelfEstimateActivity rating = Robolectric.buildActivity(MySelfEstimateActivity.class, rate).setup().get();
        LinearLayout stars = (LinearLayout) rating.findViewById(R.id.myself_estimate_stars);
        // There are three star rows; only the first row's RatingBar, child 1, is set to 4.
        assertEquals(3, stars.getChildCount());
        ((RatingBar) ((LinearLayout) stars.getChildAt(0)).getChildAt(1)).setRating(4);
        ((EditText) rating.findViewById(R.id.myself_estimate_text)).setText("讲得很好");
        // Submitting posts the rating to the backend; the screen then finishes with result code 1,
        // which the page treats as success.
        rating.findViewById(R.id.myself_estimate_submit).performClick();
        TestBackend.await(rating::isFinishing);
        assertEquals(1, shadowOf(rating).getResultCode());

        // Passing result code 1 back to the play activity triggers the success toast and a reload
        // of the summary and the list.
        shadowOf(activity).receiveResult(rate, 1, null);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The new comment must appear at adapter position 1, right after the extra row at 0, and
        // the count must grow by one.
        TestBackend.await(() -> ((TextView) activity.findViewById(R.id.record_pbuy)).getText().toString().endsWith((rowCount + 1) + "人评价")
                && "讲得很好".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.estimate_comm_text)).getText().toString()));
        // Removes the rating just added, which the backend appended as the last row, so the shared
        // table is unchanged for later tests.
        TestBackend.table("comments").remove(TestBackend.table("comments").size() - 1);
    }

    /** A rating asked for before the page has its view opens for that lesson, and after it the page loads that lesson's comments. */
    @Test
    public void aRatingAskedBeforeTheViewExistsReloadsThatLesson() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EstimateFragment fragment = new EstimateFragment();
        // The request is made while the fragment has no view; it has to be kept and carried out
        // once the fragment is attached.
        fragment.openSelfEstimate("F1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Intent rate = shadowOf(host).getNextStartedActivity();
        // The rating screen is started on attach, with the lesson id in the classHourID extra.
        assertEquals("F1", rate.getStringExtra("classHourID"));

        shadowOf(host).receiveResult(rate, 1, null);
        final ListView list = ((PullToRefreshListView2) host.findViewById(R.id.estimate_ptlv)).getRefreshableView();
        // After the result, the page loads F1's first page: 21 rows, as in the first test.
        TestBackend.await(() -> list.getCount() == 21);
    }

    /**
     * Builds a drag of one DOWN event, 20 MOVE events 1 ms apart and an UP event at 30 ms, all at
     * x 100. For 500 to 300, each step moves 10 px: 490, 480, and so on down to 300.
     */
    private static void pull(PullToRefreshListView2 view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // A finger's drag: a few pixels an event, as the list sees it from its touch slop on.
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
