// Stand-in for TagAliasCallback of the JPush SDK (cn.jpush.android.api).
package cn.jpush.android.api;

import java.util.Set;

/**
 * 标签/别名设置结果回调，responseCode 0 为成功。
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
