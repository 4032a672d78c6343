/*
 * WeChat pay response. Data holds the six pay-request values as strings under lower-case keys,
 * which Gson must match exactly.
 */
package cn.miteren.bean;

/**
 * WeChat pay request of an order (OrderBuyActivity). State 1 = success.
 */
public class WeixinPayBean {
    public int State;
    public String Message;
    public Data Data;

    public static class Data {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
