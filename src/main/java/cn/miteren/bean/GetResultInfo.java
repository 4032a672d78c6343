/*
 * Response model of a paper submission: ResultCode and Message give the outcome, and Data the
 * score figures. Both levels are Serializable so the result can travel as an Intent extra.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * Result of a submitted paper, passed in an Intent to TestResultActivity.
 */
public class GetResultInfo implements Serializable {
    public int ResultCode;
    public String Message;
    public Data Data;

    /** The score the server computed, the questions answered right and all of the paper's. */
    public static class Data implements Serializable {
        public int Score;
        public int TotalScore;
        public int RightCount;
        public int TotalCount;
    }
}
