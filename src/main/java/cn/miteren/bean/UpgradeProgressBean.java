/*
 * Outcome code plus the offer block; Data stays null if its key is absent from the response.
 */
package cn.miteren.bean;

/**
 * The study home's upgrade offer (StudyPresenter): shown or not, its title and the user's progress
 * (0-100). ResultCode 0 = success.
 */
public class UpgradeProgressBean {
    public int ResultCode;
    public Data Data;

    public static class Data {
        public boolean IsShow;
        public String Title;
        public int Progress;
    }
}
