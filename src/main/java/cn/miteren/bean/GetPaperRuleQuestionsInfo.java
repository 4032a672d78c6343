/*
 * Data pairs the paper header (id, time limit in minutes, subject id) with its ordered questions.
 * The four fields beside Data match those in GetExeciseAllTest.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A test paper and its rules (NewTestPaperActivity, passed in an Intent).
 */
public class GetPaperRuleQuestionsInfo implements Serializable {
    public Data Data;
    public boolean IsStartUpGrades;
    public int UpGradesType;
    public int UpGradesUserType;
    public int TestCount;

    public static class Data implements Serializable {
        public TestPaper TestPaper;
        /** The paper's questions, in order. */
        public List<Questions> Questions;

        public static class TestPaper implements Serializable {
            public String ID;
            /**
             * Time allowed for the paper, in minutes.
             */
            public int TestMinutes;
            public String SubjectID;
        }
    }
}
