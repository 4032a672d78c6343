/*
 * Sign-in response: an outcome code, a message, and Data saying whether points were given, with a
 * tip.
 */
package cn.miteren.bean;

/**
 * Answer to the daily sign-in (my page). ResultCode 0 = success.
 */
public class ZiKaoQianDaoBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        /** 1 = points were given; Tips tells how many. */
        public int Status;
        public String Tips;
    }
}
