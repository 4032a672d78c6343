package cn.miteren.bean;

import java.util.List;

/**
 * A recorded course: its subjects, the class hour to play, intro and price (RecordPlayActivity).
 */
public class RecordDetailBean {
    public RecordDetailData Data;

    public static class RecordDetailData {
        public List<Subjects> Subjects;
        public boolean IsBuyProducts;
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

        /** One subject of the course (CourseCatalogFragment, DownloadClassHourAdapter). */
        public static class Subjects {
        }

        /** The class hour to play. */
        public static class CoursePlayClassHours {
            /** 1, 6 buy; 2 sign up; 9 live, sign up first; 3 reload; 11 contact service. */
            public int ClassHoursStatus;
            public String Id;
            public boolean IsSupportSingleBuy;
        }

        /** A gift that comes with the course (CourseIntroFragment). */
        public static class Gifts {
        }
    }
}
