/*
 * Response model of a free class hour: video ids, start time, title, intro, id and viewer count.
 */
package cn.miteren.bean;

/**
 * A free class hour to play (ZiKaoRecordPlayActivity). ResultCode 0 = success.
 */
public class ZiKaoFreeClassHourBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        /**
         * The two ids the player needs to locate the video.
         */
        public String UserUnique;
        public String VideoUnique;
        /** Where to start, in seconds. */
        public int Times;
        public String Title;
        public String ProductIntro;
        public String Id;
        /** Number of viewers. */
        public int pBuy;
    }
}
