/*
 * Field names equal the JSON keys of the answer, including the misspelt one, so renaming any field
 * stops it from being filled.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Wallet account records, one page (MyWalletActivity). State 1 = success.
 */
public class AccountRecordBean {
    public int State;
    public String Message;
    public Data Data;

    public static class Data {
        /**
         * One entry per wallet record on this page.
         */
        public List<AccountRecordList> AccountRecordList;

        public static class AccountRecordList {
            /** Amount as shown, e.g. "+10.00". */
            public String VariAmountString;
            public String CreateTime;
            /** Description of the record (the JSON key is spelt this way). */
            public String Discription;
        }
    }
}
