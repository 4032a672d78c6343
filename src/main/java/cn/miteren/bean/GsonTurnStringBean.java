/*
 * Turns a paper submission into a JSON string with Gson's tree API. It writes the paper's
 * identifiers, timing and mode at the top level, then builds one answer object per record in the
 * user's answer map. It reads only getters of NewTestPaperUserBean and the ID of each attached
 * question, so those are the fields that reach the server.
 */
package cn.miteren.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Builds the JSON body that submits a test paper (NewTestPaperActivity.submitTestPaper).
 */
public class GsonTurnStringBean {

    /**
     * @param testPaper    the paper answered
     * @param usedSeconds  time spent on it
     * @param userAnswers  the user's state on each question, by page position
     * @param isPractice   1 in practice mode, else 0
     * @param lastRecordId id of the attempt this one continues; null for a new attempt
     * @return e.g. {"TestPaperID":"p1","SubjectID":"s1","UsedSeconds":90,"IsPractice":0,
     *         "Answers":[{"QuestionID":"q1","UserChoice":"A","UserChoiceID":"o1","IsRight":1,
     *         "IsMarkQuestion":0}]}; null members are left out.
     */
    public static String getTestPaperInfo(GetPaperRuleQuestionsInfo.Data.TestPaper testPaper, int usedSeconds,
                                          Map<Integer, NewTestPaperUserBean> userAnswers, int isPractice,
                                          String lastRecordId) {
        JsonObject body = new JsonObject();
        // The paper's identifiers are added only when a paper is given. A null paper yields a body
        // without TestPaperID and SubjectID rather than throwing.
        if (testPaper != null) {
            body.addProperty("TestPaperID", testPaper.ID);
            body.addProperty("SubjectID", testPaper.SubjectID);
        }
        body.addProperty("UsedSeconds", usedSeconds);
        body.addProperty("IsPractice", isPractice);
        body.addProperty("LastRecordID", lastRecordId);
        JsonArray answers = new JsonArray();
        if (userAnswers != null) {
            // Answers follow the map's iteration order, so a LinkedHashMap keeps page order. Null
            // records are skipped, and a null or empty map still produces an empty Answers array.
            for (NewTestPaperUserBean answer : userAnswers.values()) {
                if (answer == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                // A record with no question attached gives a null QuestionID instead of a
                // NullPointerException.
                item.addProperty("QuestionID", answer.getQuestions() == null ? null : answer.getQuestions().ID);
                item.addProperty("UserChoice", answer.getUserChoice());
                item.addProperty("UserChoiceID", answer.getUserChoiceID());
                // ShortAnswer is written for every record, not only for short-answer questions. It
                // stays absent from the output while shortAnswerString is null.
                item.addProperty("ShortAnswer", answer.getShortAnswerString());
                item.addProperty("IsRight", answer.getIsRight());
                item.addProperty("IsMarkQuestion", answer.getIsMarkQuestion());
                answers.add(item);
            }
        }
        body.add("Answers", answers);
        return new Gson().toJson(body);
    }
}
