package cn.miteren.bean;

/**
 * An order placed for a course, handed to OrderBuyActivity.start.
 */
public class EstimateOrderBean {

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
