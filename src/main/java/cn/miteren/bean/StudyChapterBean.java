/*
 * Response model of a subject's chapter classes, with the user's study and grasp progress and the
 * last studied and grasped class hours.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Chapter classes of a subject with the user's progress (study tab). ResultCode 0 = success.
 */
public class StudyChapterBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public List<ClassHoursList> ClassHoursList;
        /** Year of the previous term's classes; 0 when there is none. */
        public int PreviousYear;
        public String LastStudyClassHoursId;
        public String LastGraspClassHoursId;
        public String LastStudyClassHoursTitle;
        public String LastGraspClassHoursTitle;
        public int StudyProgress;
        public int GraspProgress;
        /**
         * The hour totals arrive as strings while the grasp totals are ints, so the JSON types
         * must match each field or parsing fails.
         */
        public String TotalHasHoursCount;
        public String TotalHoursCount;
        public int TotalHasGraspCount;
        public int TotalGraspCount;
    }
}
