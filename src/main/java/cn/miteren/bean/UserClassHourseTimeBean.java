/*
 * Response model whose only payload is one preformatted study-time string.
 */
package cn.miteren.bean;

/**
 * The user's study time (my page).
 */
public class UserClassHourseTimeBean {
    public Data Data;

    public static class Data {
        /** Study time as shown. */
        public String StasticsInfo;
    }
}
