/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package cn.miteren.zhuntiku;

public final class Permissions {

  public static final class JPushPermission {
    public static final String JPUSH_MESSAGE = "cn.miteren.zikaojuzhentiku.permission.JPUSH_MESSAGE";
  }
}
