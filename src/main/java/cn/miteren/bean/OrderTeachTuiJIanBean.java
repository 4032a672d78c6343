/*
 * Response model saying whether to show a recommended teacher after an order, along with that
 * teacher's info object.
 */
package cn.miteren.bean;

/**
 * The teacher recommended after an order (OrderBuyActivity, TeacherRecommendDialog).
 * ResultCode 0 = success.
 */
public class OrderTeachTuiJIanBean {
    public int ResultCode;
    public Data Data;

    public static class Data {
        public boolean IsShow;
        public TeacherInfo TeacherInfo;

        public static class TeacherInfo {
        }
    }
}
