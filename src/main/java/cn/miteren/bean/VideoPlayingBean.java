/*
 * Response for a chapter class hour. Data holds UserUnique, the hour to play, the catalog list and
 * one recommended course.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * A chapter class hour to play, with its catalog and recommendations (ZhangJieDetailActivity).
 * ResultCode 0 = success, 15 = logged in elsewhere.
 */
public class VideoPlayingBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public String UserUnique;
        public List<ClassHoursList> ClassHoursList;
        public RecommendCourse RecommendCourse;
        public ClassHours ClassHours;

        public static class ClassHours {
            public String Title;
            public String Id;
            /**
             * VideoUnique pairs with Data.UserUnique, which sits one level up instead of on the
             * hour.
             */
            public String VideoUnique;
            /** Free trial, in seconds. */
            public int FreePlayLength;
            /** Where the user stopped last time. */
            public long ClassHoursHistoryTimes;
            /**
             * A direct MP4 address kept next to the VideoUnique id.
             */
            public String MP4Url;
            /** Number of viewers. */
            public int pBuy;
        }

        /** Courses recommended with the class hour (ChapterRecommendFragment). */
        public static class RecommendCourse {
            public String Title;
        }
    }
}
