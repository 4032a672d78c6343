/*
 * Response model of an order list. Each Data entry is one order with its money totals, status
 * codes, crowdfunding and instalment figures, and the products it holds. The nested Products class
 * is also used by MyOrderDetailsBean, so changes to it reach the detail screen.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * A list of the user's orders (order, instalment and crowdfunding lists). ResultCode 0 =
 * success.
 */
public class MyOrderZikaoBean {
    public int ResultCode;
    public List<Data> Data;

    public static class Data {
        /**
         * Time values are kept as the strings the server sends; nothing in this class parses them.
         */
        public String CreateTime;
        public int ProductsCount;
        public double ProductsPrice;
        public double SysExpressPrice;
        /** 1 normal, 2 crowdfunding, 3 instalments. */
        public int OrderType;
        /** 0 unpaid, 1 paid, 2 cancelled. */
        public int OrderStatus;
        public String CancelTime;
        public int SupportOthersPay;
        public int ReFundStatus;
        public List<Products> Products;
        /** Crowdfunding progress in percent. */
        public double Progress;
        /** Money raised so far. */
        public double Funded;
        public int SupportCount;
        public int FundStatus;
        public String InstallmentInfo;
        /**
         * These flags are ints, so Gson throws if the JSON sends booleans for them.
         */
        public int IsSupportCA;
        public int IsSupportCancelA;
        public int InstallmentStatus;
        public String OrderNumber;
        public String ProjectId;

        /** One product of an order (ProductItemBinder, OrderProductAdapter). */
        public static class Products {
            public int OrderStatus;
            public int ProductsType;
            /**
             * IsExpired and IsComment are JSON booleans, while the other flags of a product are
             * ints. A type mismatch in the response fails parsing.
             */
            public boolean IsExpired;
            public boolean IsComment;
            public int ExpiresType;
            public String FileUrl;
            public String ActivitySuperscript;
            public String OrderNumber;
            public double Price;
            public String ProductsId;
            public String SysClassId;
            public String Title;
            public String TagID;
            public String TagName;
            /** 6 = chapter class. */
            public int ClassType;
            public int TagType;
        }
    }
}
