/*
 * Data gives the record id, the seconds used, the page to resume at and the saved answers. Each
 * answer pairs a question id with the chosen text and the chosen ids.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's last attempt at a paper (NewTestPaperActivity, passed in an Intent).
 */
public class GetLastDetail implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        /** Id of the attempt's record. */
        public String ID;
        /**
         * Seconds already used on this attempt.
         */
        public int UsedSeconds;
        /** The page (one-based) the user left the paper at; 0 for a new attempt. */
        public int LastIndex;
        /** The answers saved so far. */
        public List<Answer> Answers;
    }

    /** One saved answer. */
    public static class Answer implements Serializable {
        public String QuestionID;
        public String UserChoice;
        public String UserChoiceID;
    }
}
