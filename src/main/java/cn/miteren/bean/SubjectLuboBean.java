/*
 * Response model of recorded courses. Each entry has an image, title, hour count, watch progress,
 * coloured tags and product id.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Recorded courses of a subject (ZuiJinLookAdapter shows them in the watch history).
 */
public class SubjectLuboBean {
    /** The user's courses (MyCourseAddLuboActivity); ResultCode 0 = success. */
    public int ResultCode;
    public String Message;
    public List<SubjectLuboData> Data;

    public static class SubjectLuboData {
        public String Img;
        public String Title;
        /**
         * ClassHoursCount arrives as a string, unlike the int Progress beside it.
         */
        public String ClassHoursCount;
        /** Watched, in percent. */
        public int Progress;
        public List<Tags> Tags;
        public String ProductsId;

        public static class Tags {
            public String Title;
            /** "#RRGGBB". */
            public String Color;
        }
    }
}
