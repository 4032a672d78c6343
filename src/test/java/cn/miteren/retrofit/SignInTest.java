/*
 * Tests the daily sign-in against TestBackend, signed in as the first row of users. The test reads
 * the sign-in flag, signs in twice, and parses each JSON body with Gson into the app's beans. The
 * first call succeeds and sets the flag; the second is answered with status 0 and a message.
 * restore clears the stored SignInDate, so the user starts unsigned for the next test.
 */
package cn.miteren.retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.ZiKaoQianDaoBean;
import cn.miteren.utils.SpUtils;
import server.TestBackend;

import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The My page's daily sign-in: points once a day, the second sign-in is answered "already signed". */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Map<String, Object> user;

    @Before
    public void setUp() {
        TestBackend.start();
        // The live row map is kept so that restore can reset SignInDate on the backend's own data.
        user = TestBackend.table("users").get(0);
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", user.get("Username"));
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", user.get("Token"));
    }

    @After
    public void restore() {
        user.put("SignInDate", "");
    }

    @Test
    public void signsInOnceADay() {
        // The user must start unsigned; this depends on restore having cleared SignInDate after
        // any earlier run.
        assertFalse(info().Data.SignInStatus);

        ZiKaoQianDaoBean first = signIn();
        assertEquals(0, first.ResultCode);
        // The first sign-in returns ResultCode 0 and Status 1; the user info then reports the user
        // as signed in.
        assertEquals(1, first.Data.Status);
        assertTrue(info().Data.SignInStatus);

        ZiKaoQianDaoBean second = signIn();
        // A second sign-in on the same day returns Status 0 and the 今日已签到 message.
        assertEquals(0, second.Data.Status);
        assertEquals("今日已签到", second.Message);
    }

    private static ZiKaoQianDaoBean signIn() {
        // Blocks until the first Result and parses the raw response body string.
        return new Gson().fromJson(ApiService.requestSignIn().toBlocking().first().response().body(), ZiKaoQianDaoBean.class);
    }

    private static UserAllInfoBean info() {
        return new Gson().fromJson(UserApiService.getUserAllInfo().toBlocking().first().response().body(), UserAllInfoBean.class);
    }
}
