/*
 * Outcome of an instalment application, with the next step in Data. Status and QrCodeUrl come
 * alongside GetStatus.
 */
package cn.miteren.bean;

/**
 * Answer to an instalment application (order screens, UserWriteSelfInfoActivity).
 * ResultCode 0 = success.
 */
public class UserAHMFQBean {
    public int ResultCode;
    public String Message;
    /** May be null. */
    public Data Data;

    public static class Data {
        /** 1 open QrCodeUrl, 2 open the application form. */
        public int GetStatus;
        public int Status;
        public String QrCodeUrl;
    }
}
