package cn.miteren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.miteren.zikaojuzhentiku.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27: the self-exam course page shows its ratings tab, without review buttons, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SelfExamCourseDetailActivityTest {

    @Test
    public void ratingsTabAndBack() {
        SelfExamCourseDetailActivity activity = Robolectric.buildActivity(SelfExamCourseDetailActivity.class).setup().get();
        activity.findViewById(R.id.self_exam_read_eatimate).performClick();
        ShadowLooper.idleMainLooper();              // lets the bound clicks take taps again
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.self_exam_pager_viewpager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.record_user_review).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.estimate_myself).getVisibility());

        activity.findViewById(R.id.self_course_backview).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
