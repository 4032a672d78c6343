/*
 * Reports an option chosen on a question page back to its handler.
 */
package cn.miteren.interf;

/** A click on an option of a question page: its adapter row, the option's letter and id. */
public interface OnNewTestPaperChoiceClickListener {
    void clickView(int optionPosition, String currentUserChoice, String currentUserChoiceId);
}
