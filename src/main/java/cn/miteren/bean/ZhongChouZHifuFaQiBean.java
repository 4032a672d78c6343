/*
 * Outcome of starting a crowdfunding or proxy pay, with a ProjectId returned in Data.
 */
package cn.miteren.bean;

/**
 * Answer to starting a crowdfunding or proxy pay. ResultCode 0 = success.
 */
public class ZhongChouZHifuFaQiBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public String ProjectId;
    }
}
