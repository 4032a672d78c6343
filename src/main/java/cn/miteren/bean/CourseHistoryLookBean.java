/*
 * Each group pairs a time label with the courses watched then, reusing SubjectLuboBean's course
 * entries.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Recently watched courses grouped by time (ZuiJinLookActivity). ResultCode 0 = success.
 */
public class CourseHistoryLookBean {
    public int ResultCode;
    public List<Data> Data;

    public static class Data {
        public String TimeInfo;
        public List<SubjectLuboBean.SubjectLuboData> list;
    }
}
