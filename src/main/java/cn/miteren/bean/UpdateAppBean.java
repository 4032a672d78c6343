/*
 * Response model of the version check. Data gives the download address, the description and
 * whether the update is forced.
 */
package cn.miteren.bean;

/**
 * The latest app version (MainPresenter). ResultCode 0 = success.
 */
public class UpdateAppBean {
    public int ResultCode;
    public Data Data;

    public static class Data {
        /** Download address; empty when there is no update. */
        public String Address;
        public String Description;
        /** Not 0 = the update is forced. */
        public int UpdateStatus;
    }
}
