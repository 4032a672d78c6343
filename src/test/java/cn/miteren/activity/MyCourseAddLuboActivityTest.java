/*
 * Opens the course list as a chosen user and checks both the filled state and the empty state
 * against TestBackend. open writes the username and its "token-" plus username token to
 * preferences before building the screen, so the screen's request is made for that user.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My courses, opened from the My page's 我的课程 item (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyCourseAddLuboActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static MyCourseAddLuboActivity open(String username) {
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", username);
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", "token-" + username);
        return Robolectric.buildActivity(MyCourseAddLuboActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseAddLuboActivity.class)).setup().get();
    }

    @Test
    public void listsTheUsersCoursesAndGoesBack() {
        MyCourseAddLuboActivity activity = open("13800000001");
        ListView list = (ListView) activity.findViewById(R.id.courselubo_lv);
        TestBackend.await(() -> list.getAdapter() != null);
        // This user has two courses. The first row's title comes from the adapter, and the empty
        // view stays hidden.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("自考英语（二）精讲课", ((TextView) row.findViewById(R.id.my_course_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.courselubo_show).getVisibility());

        activity.findViewById(R.id.imageview_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheEmptyViewForAUserWithoutCourses() {
        // This user has no courses. The test waits for the empty view to become visible, and the
        // list is then gone.
        MyCourseAddLuboActivity activity = open("visitor-0001");
        View empty = activity.findViewById(R.id.courselubo_show);
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.courselubo_lv).getVisibility());
    }
}
