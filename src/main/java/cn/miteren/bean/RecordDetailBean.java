/*
 * Response model of a recorded course page. Data carries the subject tree with its class hours,
 * the hour to open first, the buy state and pricing, intro text, gifts and the user's watch
 * progress. CoursePlayClassHours serves both the hour to play and the last hour watched, so a
 * field added to it appears in both places.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * A recorded course: its subjects, the class hour to play, intro and price (RecordPlayActivity).
 */
public class RecordDetailBean {
    public int ResultCode;
    public String Message;
    public RecordDetailData Data;

    public static class RecordDetailData {
        public List<Subjects> Subjects;
        /**
         * Ownership of the whole package; ownership of a single hour is kept on each ClassHours
         * entry's IsBuy.
         */
        public boolean IsBuyProducts;
        /**
         * Stays null when the response has no such object, because Gson leaves missing fields at
         * their Java defaults.
         */
        public CoursePlayClassHours CoursePlayClassHours;
        public String ProductIntro;
        public List<Gifts> Gifts;
        public String CourseTeacherUrl;
        /** Number of people signed up. */
        public int pHit;
        /** Number of class hours. */
        public int Count;
        public double Price;
        public int BuyType;
        public int CoursePlaySubjectType;
        /** The page's own buy button: its text (none hides it) and colour. */
        public String ProductBuyButtonTitle;
        public String ProductBuyButtonColor;
        /** The package as the course centre and its course page (SelfExamCourseDetailActivity) show it. */
        public String ProductsId;
        public String Title;
        /** The intro image's address. */
        public String Img;
        /** The price before the discount. */
        public double PrePrice;
        /** How many bought the package and how many study it. */
        public int BuyCount;
        public int StudyTotal;
        /** How many of its hours the user has watched, and the one watched last (null before any). */
        public int WatchedCount;
        public CoursePlayClassHours LastClassHour;

        /** One subject of the course (CourseCatalogFragment, DownloadClassHourAdapter). */
        public static class Subjects {
            public String Title;
            /**
             * Stays null, not empty, when the key is missing, since Gson does not create empty
             * lists.
             */
            public List<ClassHours> ClassHours;

            /** One class hour of the subject. */
            public static class ClassHours {
                public String Id;
                public String Title;
                /**
                 * IsBuy is set per hour, so one course can mix bought and unbought hours.
                 */
                public boolean IsBuy;
            }
        }

        /** The class hour to play. */
        public static class CoursePlayClassHours {
            /** 1, 6 buy; 2 sign up; 9 live, sign up first; 3 reload; 11 contact service. */
            public int ClassHoursStatus;
            public String Id;
            /**
             * Whether this hour can be bought on its own rather than only with the package.
             */
            public boolean IsSupportSingleBuy;
            public String Title;
            /** The LeCloud video (uu, vu) and the address for the ijk player. */
            public String UserUnique;
            public String VideoUnique;
            public String MP4Url;
            /** Where the user stopped last time, in seconds. */
            public long LastTime;
            /** The buy cover's button text and prompt when the hour cannot be played yet. */
            public String ButtonText;
            public String StatusText;
        }

        /** A gift that comes with the course (CourseIntroFragment). */
        public static class Gifts {
            public String Title;
        }
    }
}
