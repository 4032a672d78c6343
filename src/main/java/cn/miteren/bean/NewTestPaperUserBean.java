/*
 * Mutable answer record for one question, updated while a paper is taken and read when it is
 * submitted. GsonTurnStringBean sends the question's ID, the choice, the choice id, the short
 * answer, the right code and the mark flag from it. It is Serializable, together with Questions,
 * so maps of these records can travel in Intents.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * The user's state on one question of a paper: the question, the choice made, whether the
 * answer is shown, right or wrong, marked, collected.
 */
public class NewTestPaperUserBean implements Serializable {
    /**
     * Null until set; a record without a question is submitted with no QuestionID.
     */
    private Questions questions;
    private String rightChoice;
    private String userChoice;
    private String userChoiceID;
    /**
     * Defaults to false, so a new record starts with the answer hidden.
     */
    private boolean showAnswer;
    /**
     * Sent unchanged as IsMarkQuestion; a new record starts at 0.
     */
    private int isMarkQuestion;
    /** 0 not answered, 1 right, 2 wrong. */
    private int isRight;
    private int userCollectStatus;
    /**
     * Free-text answer sent as ShortAnswer. It stays null, and so absent from the body, until it
     * is set.
     */
    private String shortAnswerString;

    public void setQuestions(Questions questions) {
        this.questions = questions;
    }

    public void setRightChoice(String rightChoice) {
        this.rightChoice = rightChoice;
    }

    public Questions getQuestions() {
        return questions;
    }

    public String getRightChoice() {
        return rightChoice;
    }

    public String getUserChoice() {
        return userChoice;
    }

    public void setUserChoice(String userChoice) {
        this.userChoice = userChoice;
    }

    public String getUserChoiceID() {
        return userChoiceID;
    }

    public void setUserChoiceID(String userChoiceID) {
        this.userChoiceID = userChoiceID;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public int getIsMarkQuestion() {
        return isMarkQuestion;
    }

    public void setIsMarkQuestion(int isMarkQuestion) {
        this.isMarkQuestion = isMarkQuestion;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public void setUserCollectStatus(int userCollectStatus) {
        this.userCollectStatus = userCollectStatus;
    }

    public String getShortAnswerString() {
        return shortAnswerString;
    }

    public void setShortAnswerString(String shortAnswerString) {
        this.shortAnswerString = shortAnswerString;
    }
}
