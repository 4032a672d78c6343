/*
 * Response model of the praise notices. Each entry has an id, preformatted content and a time
 * string.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The praise notices of the user (MyZanActivity). ResultCode 0 = success.
 */
public class NoticeMessageBean {
    public int ResultCode;
    public List<NoticeMessageData> Data;

    public static class NoticeMessageData {
        public String Id;
        /** What was liked and by whom, as shown. */
        public String Content;
        public String Time;
    }
}
