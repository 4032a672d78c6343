/*
 * Wraps the unlock fields in a Data member, so Gson writes them as {"Data":{...}}. Fill a
 * SubmitLockWayData and pass it to the constructor.
 */
package cn.miteren.bean;

/**
 * Request body to unlock a class hour (ZhangjieKeDownLoadActivity, sent with Gson).
 */
public class SubmitLockWay {
    public SubmitLockWayData Data;

    public SubmitLockWay(SubmitLockWayData data) {
        this.Data = data;
    }

    public static class SubmitLockWayData {
        public String ID;
        public int UnlockType;
        public int UnlockWay;
        public String username;
        public String ApplicationID;
    }
}
