/*
 * Checks the signed-protocol list against TestBackend for one signed-in user. Each test taps a row
 * by title and builds the started screen from the captured Intent. It then hands that screen's
 * result back to the list with receiveResult, because separately built Robolectric activities
 * don't deliver results to each other. It asserts that the list reloads with the changed state.
 * setUp waits for the list's first load, so every test starts from a filled list.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignProtocolListActivityTest {

    /**
     * Rebuilt in setUp for each test; row and tap read it and listView.
     */
    private SignProtocolListActivity list;
    private ListView listView;

    @Before
    public void setUp() {
        // The token matches the username, so the backend accepts the list request.
        TestBackend.start();
        SpUtils.put(AppUtils.getContext(), "username", "13800000001");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001");
        list = Robolectric.buildActivity(SignProtocolListActivity.class).setup().get();
        listView = (ListView) list.findViewById(R.id.sign_protocol_lv);
        // The list loads asynchronously; this protocol's row shows that the load finished.
        TestBackend.await(() -> row("押题服务协议（二）") >= 0);
    }

    /** The list row whose text starts with the title, or -1. */
    private int row(String title) {
        for (int i = 0; i < listView.getCount(); i++) {
            // Adapter items are plain strings, and rows can carry a status suffix such as （已签署）,
            // so titles are matched by prefix.
            if (((String) listView.getItemAtPosition(i)).startsWith(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clicks the titled row and returns the Intent it started, or null when the click started
     * nothing.
     */
    private Intent tap(String title) {
        int position = row(title);
        // The position is passed as the row id too, since this list's ids follow positions.
        listView.performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void yaTiProtocolShowsItsPageAndUnsigningRemovesItFromTheList() {
        Intent intent = tap("押题服务协议（二）");
        YaTiProtocolActivity page = Robolectric.buildActivity(YaTiProtocolActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.yati_protocol_wv);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Protocol/ProtocolPage?id=yt-2"));
        assertEquals("押题服务协议（二）", ((TextView) page.findViewById(R.id.yati_protocol_tv)).getText().toString());

        // Unsigning finishes the page with RESULT_OK; that result is fed back to the list by hand
        // below.
        page.findViewById(R.id.unsign_protocol_confirm).performClick();
        TestBackend.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // After the reload, the unsigned protocol's row is gone while the other 押题 protocol stays.
        TestBackend.await(() -> row("押题服务协议（二）") < 0 && row("押题服务协议（一）") >= 0);
    }

    @Test
    public void aUserProtocolToSignOpensTheSigningPageAndSigningMarksItSigned() {
        Intent intent = tap("用户服务协议");
        assertEquals(UserSignProtocolActivity.class.getName(), intent.getComponent().getClassName());
        // typePage defaults to 0 here, so reading 1 proves the list put it.
        assertEquals(1, intent.getIntExtra("typePage", 0));
        UserSignProtocolActivity page = Robolectric.buildActivity(UserSignProtocolActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.sign_protocol_username)).setText("张三");
        ((EditText) page.findViewById(R.id.sign_protocol_identif)).setText("11010519491231002X");
        page.findViewById(R.id.sign_protocol_confirm).performClick();
        TestBackend.await(page::isFinishing);
        // Signing reports result code 100, which the list receives next.
        assertEquals(100, shadowOf(page).getResultCode());

        shadowOf(list).receiveResult(intent, 100, null);
        TestBackend.await(() -> ((String) listView.getItemAtPosition(row("用户服务协议"))).endsWith("（已签署）"));
        // Once the user protocol is signed, tapping 课程服务协议 starts no screen, so tap returns null.
        assertNull(tap("课程服务协议"));
    }
}
