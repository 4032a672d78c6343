package cn.miteren.bean;

import java.io.Serializable;

/**
 * The user's last attempt at a paper (NewTestPaperActivity, passed in an Intent).
 */
public class GetLastDetail implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        /** Id of the attempt's record. */
        public String ID;
        public int UsedSeconds;
    }
}
