/*
 * A Robolectric test of the chapter cache fragment when the stored login token is out of date. It
 * hosts the fragment in a plain FragmentActivity, binds a chapter video, taps download, and waits
 * for the backend reply to bring up the re-login dialog. Tapping the dialog's button must open the
 * login screen and dismiss the dialog.
 */
package cn.miteren.fragment;

import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.miteren.activity.Activity_Login;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheChapterFragmentTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void aStaleKeyShowsTheReLoginDialogWhoseButtonOpensLogin() {
        SpUtils.put(AppUtils.getContext(), "username", "13800000001");
        // The "-old" suffix makes this token differ from the "token-13800000001" value that other
        // tests store. That difference is what makes it the stale key.
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001-old");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CacheChapterFragment fragment = new CacheChapterFragment();
        // commitNow attaches the fragment synchronously, so its view exists before bindVideo and
        // the findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.bindVideo("ch-2", "vu-ch-2");

        host.findViewById(R.id.cache_download).performClick();
        // The dialog appears only after the backend answers. Also requiring login_out_tv keeps any
        // other dialog from passing the wait.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_tv).performClick();
        assertEquals(Activity_Login.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The same tap that opens login also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
