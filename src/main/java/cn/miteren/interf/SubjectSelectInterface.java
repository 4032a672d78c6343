package cn.miteren.interf;

/**
 * Told which subject the user picked in SubjectSelectPopup.
 */
public interface SubjectSelectInterface {

    /**
     * selectId/selectName: the subject; one: 1 when the subjects have no groups, else 2;
     * belongId/belongName: its group ("" without groups); subjectGroupId: its group's position.
     */
    void onItemSelectClick(String selectName, String selectId, int one, String belongId, String belongName, int subjectGroupId);
}
