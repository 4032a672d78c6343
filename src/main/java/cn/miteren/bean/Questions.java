/*
 * Question model shared by papers, exercises and answer records. It is Serializable together with
 * its options, so it can sit inside NewTestPaperUserBean and travel in Intents.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a paper or exercise (passed in Intents).
 */
public class Questions implements Serializable {
    /** 1 and 4 single choice. */
    public int QuestionType;
    /**
     * These ids place the question in its exam, subject, chapter and section. ID is the value sent
     * as QuestionID when a paper is submitted.
     */
    public String ExamID;
    public String SubjectID;
    public String ChapterID;
    public String SectionID;
    public String ID;
    public List<Options> Options;
    /** The question's text, its explanation, and the chapter and section it belongs to. */
    public String QuestionContent;
    public String Analysis;
    public String ChapterName;
    public String SectionName;

    public static class Options implements Serializable {
        /** The option's letter. */
        public String Name;
        public String ID;
        public String Content;
        /** 1 when this option is (part of) the right answer. */
        public int IsRight;
    }
}
