/*
 * Fields parsed from a push message's extras. The class is Serializable so the whole object can be
 * put into an Intent for the dialog.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * Extra data of a push message (MainActivityRecevier); passed to ZhiBoDialog in an Intent.
 */
public class LivingGetQuestionBean implements Serializable {
    /** "3" = a live class. */
    public String Type;
    public String TypeAction;
    /** 1 live sound, 2 daily sound. */
    public int ring;
    public String ExamId;
    public String ExamName;
}
