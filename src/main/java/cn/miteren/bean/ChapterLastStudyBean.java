/*
 * Three plain fields for one RxBus event; status tells which kind of entry lastStudyId and
 * lastTitle name.
 */
package cn.miteren.bean;

/**
 * The last studied class hour, posted on RxBus channel "StudyFragment_Continue_LastStudy".
 */
public class ChapterLastStudyBean {
    public String lastStudyId;
    public String lastTitle;
    /** 1 last studied, 2 last grasped, 3 test point. */
    public int status;
}
