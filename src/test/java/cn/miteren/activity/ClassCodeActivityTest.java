/*
 * Opens the class code screen with a signed-in session and checks that the list matches the
 * backend's class codes for that user. The rows are checked by building them through the adapter.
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

import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;

/** The class codes, opened from the My page's 课程码 item (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ClassCodeActivityTest {

    @Before
    public void setUp() {
        // Uses the shared setup from NewTestPaperActivityTest.session, the same setup the wallet,
        // likes and coupon tests use.
        NewTestPaperActivityTest.session();
    }

    @Test
    public void listsTheUsersClassCodes() {
        ClassCodeActivity activity = Robolectric.buildActivity(ClassCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassCodeActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.classcode_lv);
        // The adapter is only set once the server's reply arrives, so the test waits for it before
        // it counts the rows.
        TestBackend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a new row for position 1, the
        // second code, so its text views can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("马克思主义基本原理概论", ((TextView) row.findViewById(R.id.codeshop_title)).getText().toString());
        assertEquals("班级码：BJ20261202", ((TextView) row.findViewById(R.id.codeshop_num)).getText().toString());
    }
}
