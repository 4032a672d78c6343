/*
 * Data carries the order number, the amount due as a double and the optional pay settings.
 */
package cn.miteren.bean;

/**
 * An order placed for a course, handed to OrderBuyActivity.start (the answer: ResultCode 0 =
 * placed, Message, Data).
 */
public class EstimateOrderBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public String OrderNumber;
        public double NeedMoney;
        /** May be null. */
        public PayFunc PayFunc;

        public static class PayFunc {
            /** The pay options to show. */
            public int[] ShowButton;
        }
    }
}
