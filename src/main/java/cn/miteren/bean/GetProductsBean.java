/*
 * Response model for loading one product to buy. ResultCode and Message report the outcome, and
 * Data holds the product's settings and the user's coupons for it. Every level is Serializable, so
 * the whole tree can be put into a Bundle.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * A product to buy (DetailBuyFrament, passed in a Bundle) and its coupons. ResultCode 0 =
 * success.
 */
public class GetProductsBean implements Serializable {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data implements Serializable {
        public String Id;
        public int ExpiresType;
        /** 15, 11, 14 time-limited; 1, 8, 6, 7 without time limit. */
        public int ProductsType;
        public boolean IsHasReal;
        public String Title;
        /** The user's coupons for this product (the purchase sheet's coupon rows). */
        public java.util.List<YHCard> YHCardList;

        /**
         * One coupon row. Nested classes must stay Serializable as well, or serialising the parent
         * bean throws NotSerializableException.
         */
        public static class YHCard implements Serializable {
            public double YhMoney;
            public String Unit;
            public String Title;
            public String ExpiresTime;
            public double YhLimit;
            public boolean CanUse;
        }
    }
}
