/*
 * Both the outer class and PageInfo implement Serializable so the whole object can be put in an
 * Intent.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of an exercise, one page (NewTestPaperActivity, passed in an Intent).
 */
public class GetExeciseAllTest implements Serializable {
    public PageInfo PageInfo;
    public List<Questions> Data;
    public boolean IsStartUpGrades;
    /**
     * The UpGrades fields and TestCount mirror those of GetPaperRuleQuestionsInfo.
     */
    public int UpGradesType;
    public int UpGradesUserType;
    public int TestCount;

    public static class PageInfo implements Serializable {
        /** All questions, over all pages. */
        public int RowCount;
    }
}
