/*
 * One entry per score item, with its name, id, average score as a float and the number of remarks.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Rating summary of a class hour: one entry per score item (EstimateFragment).
 */
public class EstimateStarDataBean {
    public List<Data> Data;

    public static class Data {
        public String ScoreItemName;
        public String ScoreItemID;
        public float AvgScore;
        public int RemarkCount;
        public String RemarkName;
    }
}
