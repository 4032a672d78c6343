// Stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api). The push service is not
// rebuilt: nothing registers with it, no push arrives, and tag or alias settings never reach it.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 极光推送接口（替身）：广播动作与附加字段名，标签过滤，标签/别名设置。
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** A tag is letters (Chinese too), digits, '_' and @!#$&*+=.| only. */
    private static final Pattern TAG_PATTERN = Pattern.compile("[\\p{L}\\p{Nd}_@!#$&*+=.|]+");
    private static final int MAX_TAG_BYTES = 40;
    private static final int MAX_TAG_COUNT = 1000;
    /** JPush's "设置超时" answer: the push service could not be reached. */
    private static final int RESULT_TIMEOUT = 6002;

    /**
     * Keeps, in order, the tags setTags accepts: non-empty, made of the allowed characters, at
     * most 40 bytes in UTF-8, and no more than 1000 of them; the rest are dropped.
     */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<String>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (valid.size() < MAX_TAG_COUNT && tag != null && TAG_PATTERN.matcher(tag).matches()
                    && tag.getBytes(StandardCharsets.UTF_8).length <= MAX_TAG_BYTES) {
                valid.add(tag);
            }
        }
        return valid;
    }

    /**
     * The tags never reach a push service here, so the callback hears that the setting timed out.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            // The callback runs at once on the calling thread, before setTags returns; in the
            // JPush SDK it comes later, once the service answers.
            callback.gotResult(RESULT_TIMEOUT, null, tags);
        }
    }

    /**
     * The alias never reaches a push service here, so the callback hears that the setting timed
     * out.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // Likewise synchronous here, unlike the JPush SDK.
            callback.gotResult(RESULT_TIMEOUT, alias, null);
        }
    }

    /**
     * No push notification is ever shown here, so there are none to trim to the latest number.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }
}
