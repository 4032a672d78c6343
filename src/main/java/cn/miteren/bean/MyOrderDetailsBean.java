/*
 * Response model of one order's detail screen: a single Data object with order, crowdfunding,
 * instalment, delivery and receipt fields. Its product list reuses the item type of
 * MyOrderZikaoBean, so changing that nested class affects both responses.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * One order in full (MyDindanDetailsActivity). ResultCode 0 = success.
 */
public class MyOrderDetailsBean {
    public int ResultCode;
    public Data Data;

    public static class Data {
        public String ProjectId;
        public String OrderNumber;
        public double ProductsPrice;
        /** Crowdfunding progress in percent. */
        public double Progress;
        /** Money raised so far. */
        public double Funded;
        public int SupportCount;
        public String ExpireInfo;
        /** 1 normal, 2 crowdfunding, 3 instalments. */
        public int OrderType;
        /** 0 unpaid, 1 paid, 2 cancelled. */
        public int OrderStatus;
        public String CancelTime;
        public int SupportOthersPay;
        public int ReFundStatus;
        public List<SupportList> SupportList;
        /** 1 funding, 2 funded, 3 ended. */
        public int FundStatus;
        public String InstalmentsStatusInfo;
        public String InstallmentWay;
        public String InstallmentFailReason;
        public String RepaymentDay;
        /**
         * IsSupportCA and IsSupportCancelA are ints, not booleans. If the JSON sends true or false
         * here, Gson throws instead of parsing.
         */
        public int IsSupportCA;
        public int IsSupportCancelA;
        /** 0 pending, 1 reviewing, 2 granted, 3 refused. */
        public int InstallmentStatus;
        public int ProductsCount;
        public double SysExpressPrice;
        /**
         * companyName starts in lower case, unlike its neighbours. Gson matches field names
         * exactly by default, so the JSON key must be spelled the same way; TAXID is matched
         * exactly too.
         */
        public String companyName;
        public String SysExpressNumber;
        public String Address;
        public String Consignee;
        public String Mobile;
        public String Postcode;
        public String CreateTime;
        public String CompleteTime;
        public String PayWay;
        public String ReceiptType;
        public String ReceiptTitle;
        public int ReceiptStatus;
        public String TAXID;
        public boolean IsShowAddress;
        /**
         * The item type is shared with MyOrderZikaoBean.Data.Products, so both order responses
         * must send the same product shape.
         */
        public List<MyOrderZikaoBean.Data.Products> Products;

        /** One supporter of a crowdfunded order (MyDindanDetailsZhongChouAdapter). */
        public static class SupportList {
            public String NickName;
            public double Money;
        }
    }
}
