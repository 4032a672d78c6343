/*
 * Shared helpers for the activity tests: they write the session keys the app reads through
 * SpUtils, build list rows the way the adapter does, and look up seed orders in TestBackend's
 * orders table so tests can read or reset them.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.miteren.utils.SpUtils;
import server.TestBackend;

/** The signed-in seed user's session as the app stores it (clicks enabled), list rows as the list builds them, seed orders. */
final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /**
     * true stores the visitor's username and token with IsVisitor true, false the regular seed
     * user's; both use the same exam id.
     */
    static void signIn(boolean visitor) {
        SpUtils.put(RuntimeEnvironment.getApplication(), "username", visitor ? "visitor-0001" : "13800000001");
        SpUtils.put(RuntimeEnvironment.getApplication(), "loginToken", visitor ? "token-visitor-0001" : "token-13800000001");
        SpUtils.put(RuntimeEnvironment.getApplication(), "examId", "exam-zk-01");
        SpUtils.put(RuntimeEnvironment.getApplication(), "IsVisitor", visitor);
    }

    /**
     * A null convertView makes the adapter build a fresh row, whose click listeners are then set
     * for that position.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The backend's order row of that number. */
    static Map<String, Object> order(String orderNumber) {
        for (Map<String, Object> order : TestBackend.table("orders")) {
            if (orderNumber.equals(order.get("OrderNumber"))) {
                return order;
            }
        }
        // An unknown number fails the test, with that number as the message.
        throw new AssertionError(orderNumber);
    }
}
