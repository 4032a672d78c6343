/*
 * Drives three payment forms through invalid input and then valid input. The forms are the
 * instalment application with its region popup, protocol signing, and the payer dialog opened from
 * the upgrade screen. scroll stands in for a swipe on a NumberPicker. submitExpecting checks a
 * refusal that is made on the device. Valid submissions are awaited through TestBackend and then
 * checked against the backend's tables. The instalment test changes a shared order row, so its
 * finally block always leaves that row in a fixed state.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.miteren.bean.UserSignProtocolSubmitBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.utils.ShengJiSeverDailog;
import cn.miteren.zikaojuzhentiku.R;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forms around paying: instalment application, protocol signing and the upgrade's payer details. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * An 18-character ID number that the forms accept. The refused inputs are this number without
     * its last character, and one that differs from it only in the last character.
     */
    private static final String VALID_ID = "11010519491231002X";

    @Before
    public void setUp() {
        TestBackend.start();
        OrderTestSupport.signIn(false);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Turns the picker to value as the user's swipe does. */
    private static void scroll(NumberPicker picker, int value) {
        // The old value is read before setValue. The listener must be called by hand, because
        // setValue on a NumberPicker does not notify its OnValueChangeListener.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** Clicks (once the last click's debounce has passed) and expects the form to stay with a toast. */
    private static void submitExpecting(Activity activity, int submitId, String toast) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(submitId).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A city without districts can be picked; an empty or malformed phone is refused; a full form is sent and Status 2 opens the order's detail with result 100. */
    @Test
    public void instalmentFormRefusesBadPhoneAndSubmitsFullForm() {
        // The loop keeps the matching row, the last one if there are several. order stays null if
        // no row has F3002.
        Map<String, Object> order = null;
        for (Map<String, Object> row : TestBackend.table("orders")) {
            order = "F3002".equals(row.get("OrderNumber")) ? row : order;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWriteSelfInfoActivity.class).putExtra("orderNumber", "F3002");
        final UserWriteSelfInfoActivity activity = Robolectric.buildActivity(UserWriteSelfInfoActivity.class, intent).setup().get();
        activity.findViewById(R.id.user_apply_zone).performClick();
        PopupWindow zones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final NumberPicker provinces = (NumberPicker) zones.getContentView().findViewById(R.id.numberpicker);
        // Province names arrive from the server, so the test waits until the picker has displayed
        // values. Three provinces means a maximum index of 2.
        TestBackend.await(() -> provinces.getDisplayedValues() != null);
        assertEquals(3, provinces.getMaxValue() + 1);
        // Province 1 and then city 2 are picked. The confirmed text has only two levels, because
        // that city has no district level.
        scroll(provinces, 1);
        scroll((NumberPicker) zones.getContentView().findViewById(R.id.numberpicker2), 2);
        zones.getContentView().findViewById(R.id.select_zone_confirm).performClick();
        assertEquals("广东省东莞市", ((TextView) activity.findViewById(R.id.user_apply_zone)).getText().toString());
        // The second click reopens the same popup, so the pickers captured earlier are reused.
        // Going back to province 0 gives a three-level text.
        activity.findViewById(R.id.user_apply_zone).performClick();
        scroll(provinces, 0);
        zones.getContentView().findViewById(R.id.select_zone_confirm).performClick();
        assertEquals("北京市北京市东城区", ((TextView) activity.findViewById(R.id.user_apply_zone)).getText().toString());

        type(activity, R.id.user_apply_name, "王明");
        // With only the name filled in, the missing phone is reported first. A 7-digit number is
        // then refused as malformed.
        submitExpecting(activity, R.id.user_apply_submit, "请输入申请人手机号码~");
        type(activity, R.id.user_apply_phoneNumber, "1380000");
        submitExpecting(activity, R.id.user_apply_submit, "无效的手机号码...");
        type(activity, R.id.user_apply_phoneNumber, "13900000002");
        type(activity, R.id.user_apply_username, "王小明");
        type(activity, R.id.user_apply_address_detail, "东城区一号");
        try {
            // The main looper is run first, so the earlier submit click's debounce has passed and
            // this click is not ignored.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.user_apply_submit).performClick();
            TestBackend.await(activity::isFinishing);
            // Status 2 from the server yields result 100 and opens the order's detail with its
            // number. The backend row then holds the phone and the area id of the confirmed
            // region.
            assertEquals(100, shadowOf(activity).getResultCode());
            assertEquals("F3002", shadowOf(activity).getNextStartedActivity().getStringExtra("OrderNumber"));
            assertEquals("13900000002", order.get("mobile"));
            assertEquals("110101", order.get("SysAreaId"));
        } finally {
            // The shared row is given InstallmentStatus 3 even if an assertion fails, so later
            // tests do not see this test's application.
            order.put("InstallmentStatus", 3L);
        }
    }

    /** A malformed ID number is refused; a valid one is signed and returns 100. */
    @Test
    public void protocolSigningRefusesMalformedIdAndReturns100() {
        // The sign result and the submit bean are built by hand and passed as extras, so the
        // screen opens without a server call for them.
        UserSignResultBean signResult = new UserSignResultBean();
        signResult.Data = new UserSignResultBean.Data();
        signResult.Data.ProtocolInfo = "课程协议";
        signResult.Data.ProtocolTitle = "<p>协议正文</p>";
        UserSignProtocolSubmitBean submitBean = new UserSignProtocolSubmitBean();
        submitBean.Id = "PR-1";
        submitBean.ProductsId = new String[]{"P-2001"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSignProtocolActivity.class)
                .putExtra("UserSignResultBean", signResult).putExtra("submitBean", submitBean).putExtra("typePage", 0);
        final UserSignProtocolActivity activity = Robolectric.buildActivity(UserSignProtocolActivity.class, intent).setup().get();
        type(activity, R.id.sign_protocol_username, "王明");
        // This 17-character ID is refused on the device before anything is sent.
        type(activity, R.id.sign_protocol_identif, "11010519491231002");
        submitExpecting(activity, R.id.sign_protocol_confirm, "请输入正确身份证号...");
        type(activity, R.id.sign_protocol_identif, VALID_ID);
        activity.findViewById(R.id.sign_protocol_confirm).performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        // The newest row of protocolSigns is checked, because earlier rows may already exist in
        // the table.
        List<Map<String, Object>> signs = TestBackend.table("protocolSigns");
        assertEquals(VALID_ID, signs.get(signs.size() - 1).get("UserSign"));
    }

    /** The upgrade screen's payer dialog refuses a malformed ID number and hands back a valid one (result 50). */
    @Test
    public void upgradePayerDialogRefusesMalformedIdAndReturnsValidOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpGradeClassActivity.class)
                .putExtra("productsID", "P-2001").putExtra("OrderNumber", "A1002");
        UpGradeClassActivity upgrade = Robolectric.buildActivity(UpGradeClassActivity.class, intent).setup().get();
        upgrade.findViewById(R.id.upgrade_payer).performClick();
        // The payer click starts ShengJiSeverDailog for a result with request code 50. Robolectric
        // does not launch it, so the test builds it from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(50, started.requestCode);
        ShengJiSeverDailog dialog = Robolectric.buildActivity(ShengJiSeverDailog.class, started.intent).setup().get();
        type(dialog, R.id.zhifu_name, "王明");
        type(dialog, R.id.zhifu_shenfen, "110105194912310021");
        type(dialog, R.id.zhifu_shouji, "13800000001");
        // This ID differs from VALID_ID only in its last character and is refused.
        submitExpecting(dialog, R.id.zhifu_ok, "身份证号有误");
        type(dialog, R.id.zhifu_shenfen, VALID_ID);
        dialog.findViewById(R.id.zhifu_ok).performClick();
        // A valid payer finishes the dialog at once with result 50, so there is nothing to await
        // here.
        assertTrue(dialog.isFinishing());
        assertEquals(50, shadowOf(dialog).getResultCode());
        // The result is delivered with null data, yet the payer text shows the name and ID, so
        // that text cannot come from the result intent.
        shadowOf(upgrade).receiveResult(started.intent, 50, null);
        assertEquals("付款人：王明 " + VALID_ID, ((TextView) upgrade.findViewById(R.id.upgrade_payer)).getText().toString());
    }
}
