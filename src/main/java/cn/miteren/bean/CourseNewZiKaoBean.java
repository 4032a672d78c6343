/*
 * Data nests the free class-hour list with its heading and the fast-track entry, which carries
 * only an image address.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The course tab: free class hours and the fast-track banner. ResultCode 0 = success.
 */
public class CourseNewZiKaoBean {
    public int ResultCode;
    public CourseNewZiKaoData Data;

    public static class CourseNewZiKaoData {
        /**
         * Each free class hour has just a title and an id.
         */
        public List<ClassHours> ClassHours;
        public String FreeClassHoursTitle;
        public FastTrack FastTrack;

        public static class ClassHours {
            public String Title;
            public String Id;
        }

        public static class FastTrack {
            public String ImgUrl;
        }
    }
}
