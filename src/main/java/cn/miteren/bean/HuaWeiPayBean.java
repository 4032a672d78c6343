/*
 * Response model wrapping an order's Huawei pay request together with an outcome code and a
 * message.
 */
package cn.miteren.bean;

/**
 * Huawei pay request of an order; Data goes to PayPresenter.huaweiPay. ResultCode 0 = success.
 */
public class HuaWeiPayBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
    }
}
