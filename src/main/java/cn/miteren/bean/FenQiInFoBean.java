/*
 * Data holds the instalment title, status, total, terms and repayment day, plus the applicant's
 * name, mobile and home address.
 */
package cn.miteren.bean;

/**
 * Instalment details of an order, shown by FenqiInfoDialog. ResultCode 0 = success.
 */
public class FenQiInFoBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public String Title;
        /** 0 pending, 1 reviewing, 2 granted, 3 refused. */
        public int InstallmentStatus;
        public String TotalMoney;
        public String InstallmentWay;
        public String RepaymentDay;
        public String applicantName;
        public String mobile;
        public String homeAddress;
    }
}
