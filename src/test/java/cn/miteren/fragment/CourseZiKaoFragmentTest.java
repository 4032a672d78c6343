/*
 * A Robolectric test of the course tab fragment, hosted in a plain FragmentActivity with examId
 * "exam-3" stored. It waits for both the free-class-hour list and the fast-track banner to load.
 * It taps the banner and then a row's button, and reads each started activity from the host's
 * shadow. The row check confirms that the player receives that row's class-hour id.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.activity.ZiKaoRecordPlayActivity;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The course tab lists the free class hours and a row opens the free-lesson player; the exam's fast-track banner opens CurriculumNewActivity. */
@RunWith(RobolectricTestRunner.class)
public class CourseZiKaoFragmentTest {

    @Test
    public void rowOpensTheFreeLessonPlayerWithItsClassHour() {
        TestBackend.start();
        // The stored examId is set before the fragment is added, so the fragment loads exam-3's
        // data.
        SpUtils.put(RuntimeEnvironment.getApplication(), "examId", "exam-3");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseZiKaoFragment()).commitNow();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.new_zikao_course_recycleview);
        // The list and the banner arrive asynchronously and separately, so all three conditions
        // are awaited together.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3
                && activity.findViewById(R.id.new_zikao_ad_view).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.new_zikao_image_ad).getVisibility() == View.VISIBLE);
        // The banner is checked before layout because it needs no list children.
        activity.findViewById(R.id.new_zikao_image_ad).performClick();
        assertEquals(CurriculumNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The RecyclerView needs measure and layout before getChildAt returns rows. The 2000 px
        // height fits all three.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        list.getChildAt(1).findViewById(R.id.item_new_course_button).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZiKaoRecordPlayActivity.class.getName(), player.getComponent().getClassName());
        // The second row's button passes "F2" as the player's classHoursId extra.
        assertEquals("F2", player.getStringExtra("classHoursId"));
    }
}
