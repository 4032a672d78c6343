/*
 * Robolectric tests of the login screen against the in-process TestBackend. Each test gets a
 * freshly created activity. login fills both fields and clicks through click, which also runs the
 * main looper. Refusals made on the device are checked at once. Replies from the server are
 * checked through TestBackend.await, because they arrive asynchronously.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_LoginTest {

    private Activity_Login activity;

    @Before
    public void setUp() {
        // The backend is started before the activity is built, so that it is already running when
        // the screen is created.
        TestBackend.start();
        activity = Robolectric.buildActivity(Activity_Login.class).setup().get();
    }

    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.login_et_usernum)).setText(username);
        ((EditText) activity.findViewById(R.id.login_et_userpwd)).setText(password);
        click(R.id.login_btn_login);
    }

    /** The bound clicks are debounced until the main looper runs again. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesEmptyFieldsShowsTheServersMessageAndStoresTheRightLogin() {
        // An empty password is refused on the device, so the toast already exists and no await is
        // needed.
        login("13800000001", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        login("13800000001", "wrong");
        // The server rejects a wrong password. await polls until the server's message becomes the
        // latest toast, and the screen must stay open.
        TestBackend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // The right password finishes the activity and stores the username and the backend's
        // token, which is "token-" plus the username. SpUtils.get is given a default of true, so
        // the check fails if IsVisitor was never written.
        login("13800000001", "123456");
        TestBackend.await(() -> activity.isFinishing());
        assertEquals("13800000001", AppUtils.getUsername());
        assertEquals("token-13800000001", AppUtils.getKey());
        assertEquals(false, SpUtils.get(AppUtils.getContext(), "IsVisitor", true));
    }

    @Test
    public void registerOpensItsPageAndThirdPartySignInIsUnavailable() {
        click(R.id.login_tv_register);
        // getNextStartedActivity returns the intent that the register click started; the page
        // itself is not launched.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("User/Register"));

        // In this test the third-party sign-in click only shows a toast; no activity start is
        // asserted.
        click(R.id.login_tv_wechat);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        click(R.id.imageview_title_back);
        assertTrue(activity.isFinishing());
    }
}
