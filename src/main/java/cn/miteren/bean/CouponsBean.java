/*
 * Data holds the coupons directly, each with a title, an amount as a double and an end date as
 * text.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The coupons of one list, handed from CouponsFragment to CouponsAdapter. ResultCode 0 = success.
 */
public class CouponsBean {
    public int ResultCode;
    public String Message;
    public List<Coupon> Data;

    public static class Coupon {
        public String Title;
        public double Money;
        /** Last day of use, "yyyy-MM-dd". */
        public String EndTime;
    }
}
