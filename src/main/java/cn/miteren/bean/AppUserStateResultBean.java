/*
 * Holds one AppUserStateResultInfor per kind of unread item. Each carries how to show it, the
 * count, and the latest info text and time.
 */
package cn.miteren.bean;

/**
 * Unread counts of the user (messages, orders, notices, approvals). ResultCode 0 = success.
 */
public class AppUserStateResultBean {
    public int ResultCode;
    public AppUserStateResultBeanData Data;

    public static class AppUserStateResultBeanData {
        public AppUserStateResultInfor Order;
        public AppUserStateResultInfor TotalMessage;
        public AppUserStateResultInfor AppUserState;
        public AppUserStateResultInfor Inform;
        public AppUserStateResultInfor Approve;

        public static class AppUserStateResultInfor {
            /** 0 nothing to show, 1 a dot, 2 the count. */
            public int ShowState;
            public int Count;
            /**
             * Latest item text and its time for the category, as sent.
             */
            public String Info;
            public String Time;
        }
    }
}
