/*
 * Tests the SMS-code sign-in against TestBackend. setUp marks the first myPage row as needing a
 * new login and clears the stored username before it builds the screen. A code request is checked
 * through the smsCodes table, a wrong code through the server's toast, and the issued code through
 * the activity's result and the updated session row. The ReLogin flag lives in a shared table that
 * later tests also read, so restore always resets it.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SMS-code sign-in, opened from the My page's 报考 item when the server asks for a new login. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLoginActivityTest {

    private DynamicLoginActivity activity;
    private Map<String, Object> session;

    @Before
    public void setUp() {
        TestBackend.start();
        session = TestBackend.table("myPage").get(0);
        session.put("ReLogin", true);
        // The username is blanked so that the later check on it can only pass if this sign-in
        // wrote it.
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", "");
        activity = Robolectric.buildActivity(DynamicLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicLoginActivity.class)).setup().get();
    }

    @After
    public void restore() {
        session.put("ReLogin", false);
    }

    @Test
    public void refusesAnEmptyPhone() {
        // With no phone entered the request is refused on the device, so the toast is read at
        // once.
        activity.findViewById(R.id.dynamic_send).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndTheIssuedCodeSignsIn() {
        ((EditText) activity.findViewById(R.id.dynamic_phone)).setText("13800000001");
        // The send click goes to the server. The code it issues is then read from the first
        // smsCodes row, as the code a user would receive.
        activity.findViewById(R.id.dynamic_send).performClick();
        TestBackend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = (String) TestBackend.table("smsCodes").get(0).get("Code");

        EditText codeText = (EditText) activity.findViewById(R.id.dynamic_code);
        // Putting "x" in front of the issued code guarantees a wrong code of a different length.
        codeText.setText("x" + code);
        activity.findViewById(R.id.dynamic_login).performClick();
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        codeText.setText(code);
        activity.findViewById(R.id.dynamic_login).performClick();
        TestBackend.await(() -> activity.isFinishing());
        // A successful sign-in finishes the screen with RESULT_OK, stores the phone as the
        // username, and makes the backend clear ReLogin on the shared row.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000001", AppUtils.getUsername());
        assertEquals(false, session.get("ReLogin"));
    }
}
