package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Papers, exercises, answers and scoring, collections, test-point marks, the level-up and its
 * review reward, the question-bank homes (ability, rank, shop, WeChat card) and the exam/subject lists.
 * Tables: tp_papers, tp_questions, tp_records, tp_results, tp_collections, tp_marks, tp_pointStudies, tp_praises,
 * tp_shop, tp_weixin, tp_exams, tp_subjects (users for the name).
 */
final class TestPaperRoutes {
    /** Questions of an exercise page. */
    static final int PAGE_SIZE = 5;
    /** Exercise filters: request parameter to question column; a test-point practice's last study is its section. */
    static final String[][] EXERCISE_FILTERS = {{"classId", "SysClassId"}, {"dindaType", "DindaType"},
            {"productsId", "ProductsId"}, {"tagId", "TagID"}, {"lastStudyId", "SectionID"},
            {"chapterId", "ChapterID"}, {"sectionId", "SectionID"}, {"questionId", "ID"}};

    private TestPaperRoutes() {
    }

    static void register(BackendServer backend) {
        backend.routes.put("Paper/GetPaperRuleQuestions", request -> paper(backend, request));
        backend.routes.put("Paper/GetLastDetail", request -> BackendServer.answer("ResultCode", 0,
                "Data", record(backend, request.param("username"), request.param("paperId"))));
        backend.routes.put("Paper/SaveAnswer", request -> saveAnswer(backend, request));
        backend.routes.put("Paper/SaveProgress", request -> {
            Map<String, Object> record = backend.find("tp_records", "ID", request.param("recordId"));
            if (record != null) {
                record.put("LastIndex", Long.parseLong(request.param("lastIndex")));
                record.put("UsedSeconds", Long.parseLong(request.param("usedSeconds")));
            }
            return BackendServer.answer("ResultCode", record == null ? 1 : 0);
        });
        backend.routes.put("Paper/SubmitTestPaper", request -> submit(backend, request));
        backend.routes.put("Paper/QueryUpGrades", request -> upGrades(backend, request, 0));
        backend.routes.put("Paper/RequestUpGrades", request -> praised(backend, request.param("username"))
                ? upGrades(backend, request, 0)
                : BackendServer.answer("ResultCode", 1, "Message", "好评后即可开启智能升级，继续答题"));
        backend.routes.put("Share/SubmitPraise", request -> {
            if (request.param("shareId").isEmpty()) {
                return BackendServer.answer("ResultCode", 1, "Message", "没有要好评的内容");
            }
            backend.tables.computeIfAbsent("tp_praises", k -> new ArrayList<>()).add(BackendServer.answer(
                    "Username", request.param("username"), "ShareId", request.param("shareId"),
                    "Type", request.param("type"), "Value", request.param("value")));
            Map<String, Object> hour = backend.find("classHours", "Id", request.param("shareId"));
            if (hour != null) { // a class hour to unlock by praise (ZhangjieNewFragment)
                backend.tables.computeIfAbsent("classHourUnlocks", k -> new ArrayList<>())
                        .add(BackendServer.answer("Username", request.param("username"), "ClassHoursId", hour.get("Id")));
            }
            return BackendServer.answer("ResultCode", 0, "Message", "好评成功");
        });
        backend.routes.put("Exercise/GetExeciseAllTest", request -> exercise(backend, request));
        backend.routes.put("Question/Collect", request -> collect(backend, request));
        backend.routes.put("Question/CheckMark", request -> {
            Map<String, Object> question = backend.find("tp_questions", "ID", request.param("questionId"));
            boolean marked = question != null && !String.valueOf(question.getOrDefault("ChapterID", "")).isEmpty()
                    || !userRows(backend, "tp_marks", request.param("username"), "QuestionID", request.param("questionId")).isEmpty();
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("IsMark", marked ? 1 : 0));
        });
        backend.routes.put("Question/MarkTestPoint", request -> {
            backend.tables.computeIfAbsent("tp_marks", k -> new ArrayList<>()).add(BackendServer.answer(
                    "Username", request.param("username"), "QuestionID", request.param("questionId"),
                    "ChapterID", request.param("chapterId"), "SectionID", request.param("sectionId")));
            return BackendServer.answer("ResultCode", 0, "Message", "标记成功");
        });
        backend.routes.put("TestPoint/GetTestPoints", request -> testPoints(backend, request));
        backend.routes.put("Collect/GetChapters", request -> collectChapters(backend, request));
        backend.routes.put("Collect/GetLatest", request -> latest(backend, request));
        backend.routes.put("TiKu/GetAbility", request -> ability(backend, request));
        backend.routes.put("TiKu/GetShop", request -> {
            List<Map<String, Object>> packages = new ArrayList<>();
            List<Map<String, Object>> tests = new ArrayList<>();
            for (Map<String, Object> row : BackendServer.where(backend.filter("tp_shop", "Type", request.param("type")),
                    "SubjectID", request.param("subjectId"))) {
                ("package".equals(row.get("Kind")) ? packages : tests).add(row);
            }
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("Packages", packages, "Tests", tests));
        });
        backend.routes.put("TiKu/Rank", request -> rank(backend, request.param("subjectId")));
        backend.routes.put("TiKu/GetWeiXin", request -> BackendServer.answer("ResultCode", 0,
                "Data", BackendServer.answer("WchatInfo", backend.tables.get("tp_weixin").get(0))));
        backend.routes.put("Exam/GetExams", request -> BackendServer.answer("ResultCode", 0, "Data", backend.tables.get("tp_exams")));
        backend.routes.put("Exam/GetSubjects", request -> subjects(backend, request.param("examId")));
    }

    /**
     * An exam's subjects; when they have groups (GroupId), the groups with their subjects as
     * Children and the Message "group".
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> subjects(BackendServer backend, String examId) {
        List<Object> data = new ArrayList<>();
        Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> subject : backend.filter("tp_subjects", "ExamID", examId)) {
            Object groupId = subject.getOrDefault("GroupId", "");
            if ("".equals(groupId)) {
                data.add(subject);
            } else {
                ((List<Object>) groups.computeIfAbsent(groupId, id -> BackendServer.answer("ID", id,
                        "Name", subject.get("GroupName"), "Children", new ArrayList<>())).get("Children")).add(subject);
            }
        }
        data.addAll(groups.values());
        return BackendServer.answer("ResultCode", 0, "Message", groups.isEmpty() ? "" : "group", "Data", data);
    }

    /** The rows of a table that belong to the user and hold the value in the column. */
    static List<Map<String, Object>> userRows(BackendServer backend, String table, String username, String column, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : backend.filter(table, "Username", username)) {
            if (String.valueOf(row.get(column)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static boolean praised(BackendServer backend, String username) {
        return !userRows(backend, "tp_praises", username, "Type", "7").isEmpty();
    }

    /** The right answer of a question: its right options' letters, "A" or "A,C". */
    @SuppressWarnings("unchecked")
    static String rightChoice(Map<String, Object> question) {
        StringBuilder right = new StringBuilder();
        for (Map<String, Object> option : (List<Map<String, Object>>) question.get("Options")) {
            if (((Number) option.get("IsRight")).intValue() == 1) {
                right.append(right.length() == 0 ? "" : ",").append(option.get("Name"));
            }
        }
        return right.toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> paperQuestions(BackendServer backend, Map<String, Object> paper) {
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Object id : (List<Object>) paper.get("QuestionIDs")) {
            questions.add(backend.find("tp_questions", "ID", id));
        }
        return questions;
    }

    /** The paper of the tag, else of the product, else the exam's (id) first paper. */
    static Object paper(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> paper = !request.param("TagID").isEmpty() ? backend.find("tp_papers", "TagID", request.param("TagID"))
                : !request.param("ProductsId").isEmpty() ? backend.find("tp_papers", "ProductsId", request.param("ProductsId"))
                : backend.find("tp_papers", "SysClassId", request.param("id"));
        if (paper == null) {
            return BackendServer.answer("ResultCode", 1, "Message", "暂无试卷");
        }
        return BackendServer.answer("ResultCode", 0,
                "IsStartUpGrades", (Boolean) paper.get("IsStartUpGrades") && !praised(backend, request.param("username")),
                "UpGradesType", paper.get("UpGradesType"), "UpGradesUserType", paper.get("UpGradesUserType"),
                "TestCount", paper.get("TestCount"),
                "Data", BackendServer.answer("TestPaper", BackendServer.answer("ID", paper.get("ID"),
                        "TestMinutes", paper.get("TestMinutes"), "SubjectID", paper.get("SubjectID")),
                        "Questions", paperQuestions(backend, paper)));
    }

    /** The user's open attempt at the paper, made when there is none. */
    static Map<String, Object> record(BackendServer backend, String username, String paperId) {
        for (Map<String, Object> record : userRows(backend, "tp_records", username, "PaperID", paperId)) {
            if (!(Boolean) record.get("Finished")) {
                return record;
            }
        }
        List<Map<String, Object>> records = backend.tables.computeIfAbsent("tp_records", k -> new ArrayList<>());
        Map<String, Object> record = BackendServer.answer("ID", "rec-" + (records.size() + 1), "Username", username,
                "PaperID", paperId, "UsedSeconds", 0L, "LastIndex", 0L, "Answers", new ArrayList<>(), "Finished", false);
        records.add(record);
        return record;
    }

    @SuppressWarnings("unchecked")
    static Object saveAnswer(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> record = backend.find("tp_records", "ID", request.param("recordId"));
        if (record != null) {
            List<Map<String, Object>> answers = (List<Map<String, Object>>) record.get("Answers");
            answers.removeIf(answer -> request.param("questionId").equals(answer.get("QuestionID")));
            answers.add(BackendServer.answer("QuestionID", request.param("questionId"),
                    "UserChoice", request.param("userChoice"), "UserChoiceID", request.param("userChoiceId")));
        }
        return BackendServer.answer("ResultCode", 0);
    }

    /** Scores the paper from the questions' right answers: a question counts when its choice is exactly right. */
    static Object submit(BackendServer backend, BackendServer.Request request) {
        JsonObject info = new Gson().fromJson(request.param("testPaperInfo"), JsonObject.class);
        Map<String, Object> paper = backend.find("tp_papers", "ID", info.get("TestPaperID").getAsString());
        Map<String, String> choices = new LinkedHashMap<>();
        for (JsonElement answer : info.getAsJsonArray("Answers")) {
            JsonElement choice = answer.getAsJsonObject().get("UserChoice");
            choices.put(answer.getAsJsonObject().get("QuestionID").getAsString(), choice == null ? "" : choice.getAsString());
        }
        long score = 0;
        long totalScore = 0;
        long right = 0;
        List<Map<String, Object>> questions = paperQuestions(backend, paper);
        for (Map<String, Object> question : questions) {
            long points = ((Number) question.get("Score")).longValue();
            totalScore += points;
            if (rightChoice(question).equals(choices.get(question.get("ID")))) {
                score += points;
                right++;
            }
        }
        JsonElement recordId = info.get("LastRecordID");
        if (recordId != null && !recordId.isJsonNull()) {
            Map<String, Object> record = backend.find("tp_records", "ID", recordId.getAsString());
            record.put("Finished", true);
        }
        Map<String, Object> result = BackendServer.answer("Score", score, "TotalScore", totalScore,
                "RightCount", right, "TotalCount", (long) questions.size());
        Map<String, Object> row = new LinkedHashMap<>(result);
        row.put("Username", request.param("username"));
        row.put("PaperID", paper.get("ID"));
        backend.tables.computeIfAbsent("tp_results", k -> new ArrayList<>()).add(row);
        return BackendServer.answer("ResultCode", 0, "Data", result);
    }

    /**
     * The level-up stays on until the user has given the review. From the user's saved answers: a
     * step of the wrong ones (UpGradesType 1) or, with none wrong, of new questions (2); user type 2
     * from 60 % right on; TestCount questions per step, as many as are wrong (at least one).
     */
    @SuppressWarnings("unchecked")
    static Object upGrades(BackendServer backend, BackendServer.Request request, int resultCode) {
        long answered = 0;
        long wrong = 0;
        for (Map<String, Object> record : backend.filter("tp_records", "Username", request.param("username"))) {
            for (Map<String, Object> answer : (List<Map<String, Object>>) record.get("Answers")) {
                Map<String, Object> question = backend.find("tp_questions", "ID", answer.get("QuestionID"));
                answered++;
                wrong += question != null && rightChoice(question).equals(answer.get("UserChoice")) ? 0 : 1;
            }
        }
        return BackendServer.answer("ResultCode", resultCode, "IsStartUpGrades", !praised(backend, request.param("username")),
                "UpGradesType", wrong > 0 ? 1 : 2, "UpGradesUserType", answered > 0 && (answered - wrong) * 100 / answered >= 60 ? 2 : 1,
                "TestCount", Math.max(1, wrong));
    }

    /**
     * One page (pageIndex from 1) of the questions every given filter picks: of the user's
     * collections of collectType when given, else of the exercise questions.
     */
    static Object exercise(BackendServer backend, BackendServer.Request request) {
        if (!request.param("sectionId").isEmpty()) { // a test point's practice becomes the user's last one
            List<Map<String, Object>> studies = backend.tables.computeIfAbsent("tp_pointStudies", k -> new ArrayList<>());
            studies.removeAll(userRows(backend, "tp_pointStudies", request.param("username"), "SectionID", request.param("sectionId")));
            studies.add(BackendServer.answer("Username", request.param("username"), "SectionID", request.param("sectionId")));
        }
        List<Map<String, Object>> picked = new ArrayList<>();
        String collectType = request.param("collectType");
        for (Map<String, Object> question : backend.tables.get("tp_questions")) {
            boolean in = collectType.isEmpty() && Boolean.TRUE.equals(question.get("Exercise"));
            for (Map<String, Object> row : userRows(backend, "tp_collections", request.param("username"), "QuestionID", question.get("ID"))) {
                in |= collectType.equals(String.valueOf(row.get("Type")));
            }
            for (String[] filter : EXERCISE_FILTERS) {
                String value = request.param(filter[0]);
                in &= value.isEmpty() || value.equals(String.valueOf(question.get(filter[1])));
            }
            if (in) {
                picked.add(question);
            }
        }
        int page = request.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(request.param("pageIndex"));
        int from = Math.min(picked.size(), (page - 1) * PAGE_SIZE);
        return BackendServer.answer("ResultCode", 0, "PageInfo", BackendServer.answer("RowCount", picked.size()),
                "Data", picked.subList(from, Math.min(picked.size(), from + PAGE_SIZE)),
                "IsStartUpGrades", false, "UpGradesType", 0, "UpGradesUserType", 0, "TestCount", 0);
    }

    /** Takes the question into the user's collection (type 1), or out of it: CollectStatus 2 collected, 1 not. */
    static Object collect(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> collections = backend.tables.computeIfAbsent("tp_collections", k -> new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : userRows(backend, "tp_collections", request.param("username"), "QuestionID", request.param("questionId"))) {
            if ("1".equals(String.valueOf(row.get("Type")))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            collections.add(BackendServer.answer("Username", request.param("username"), "QuestionID", request.param("questionId"),
                    "Type", 1L, "CollectTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        } else {
            collections.removeAll(rows);
        }
        return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("CollectStatus", rows.isEmpty() ? 2 : 1));
    }

    /** The user's questions of the type, newest first, with their questions' rows. */
    static List<Map<String, Object>> collected(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>(backend.filter("tp_collections", "Username", request.param("username")));
        rows.removeIf(row -> !request.param("type").equals(String.valueOf(row.get("Type"))));
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("CollectTime"))).reversed());
        return rows;
    }

    /** The collected questions counted per chapter, and per section within it. */
    @SuppressWarnings("unchecked")
    static Object collectChapters(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> row : collected(backend, request)) {
            Map<String, Object> question = backend.find("tp_questions", "ID", row.get("QuestionID"));
            Map<String, Object> chapter = count(chapters, question.get("ChapterID"), question.get("ChapterName"));
            count((List<Map<String, Object>>) chapter.get("Data"), question.get("SectionID"), question.get("SectionName"));
        }
        return BackendServer.answer("ResultCode", 0, "Data", chapters);
    }

    /** Adds one to the entry of the id (made when missing) and returns it. */
    static Map<String, Object> count(List<Map<String, Object>> entries, Object id, Object name) {
        for (Map<String, Object> entry : entries) {
            if (entry.get("Id").equals(id)) {
                entry.put("Count", (Long) entry.get("Count") + 1);
                return entry;
            }
        }
        Map<String, Object> entry = BackendServer.answer("Id", id, "Name", name, "Count", 1L, "Data", new ArrayList<>());
        entries.add(entry);
        return entry;
    }

    /** The three latest collected questions, or all of them (all=1). */
    static Object latest(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> rows = collected(backend, request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(0, "1".equals(request.param("all")) ? rows.size() : Math.min(3, rows.size()))) {
            Map<String, Object> question = backend.find("tp_questions", "ID", row.get("QuestionID"));
            list.add(BackendServer.answer("ClassName", question.get("ChapterName"), "QuestionType",
                    ((Number) question.get("QuestionType")).intValue() == 2 ? "多选题" : "单选题",
                    "QuestionContent", question.get("QuestionContent"), "CollectTime", row.get("CollectTime"),
                    "QuestionID", question.get("ID")));
        }
        return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("Total", rows.size(), "List", list));
    }

    /**
     * Chapters and sections that questions (of the subject, when given) belong to, and the one of
     * them the user practised last (LastStudyId, its title).
     */
    static Object testPoints(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> points = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> question : backend.tables.get("tp_questions")) {
            Object section = question.get("SectionID");
            boolean ofSubject = request.param("subjectId").isEmpty() || request.param("subjectId").equals(question.get("SubjectID"));
            if (ofSubject && section != null && !String.valueOf(section).isEmpty() && !seen.contains(section)) {
                seen.add(section);
                points.add(BackendServer.answer("ChapterID", question.get("ChapterID"), "ChapterName", question.get("ChapterName"),
                        "SectionID", section, "SectionName", question.get("SectionName")));
            }
        }
        Map<String, Object> last = null;
        for (Map<String, Object> study : backend.filter("tp_pointStudies", "Username", request.param("username"))) {
            last = seen.contains(study.get("SectionID")) ? points.get(seen.indexOf(study.get("SectionID"))) : last;
        }
        return BackendServer.answer("ResultCode", 0, "Data", points, "LastStudyId", last == null ? "" : last.get("SectionID"),
                "LastStudyTitle", last == null ? "" : last.get("ChapterName") + "  " + last.get("SectionName"));
    }

    /** The rank page: users by their best score in the papers of the subject's exam. */
    static Object rank(BackendServer backend, String subjectId) {
        Object examId = examOf(backend, subjectId);
        Map<Object, Long> best = new LinkedHashMap<>();
        for (Map<String, Object> result : backend.tables.get("tp_results")) {
            Map<String, Object> paper = backend.find("tp_papers", "ID", result.get("PaperID"));
            if (paper != null && examId != null && examId.equals(examOf(backend, paper.get("SubjectID")))) {
                best.merge(result.get("Username"), (Long) result.get("Score"), Math::max);
            }
        }
        List<Map.Entry<Object, Long>> ranked = new ArrayList<>(best.entrySet());
        ranked.sort(Map.Entry.<Object, Long>comparingByValue().reversed());
        List<String> rows = new ArrayList<>();
        for (Map.Entry<Object, Long> entry : ranked) {
            Map<String, Object> user = backend.find("users", "Username", entry.getKey());
            rows.add((rows.size() + 1) + ". " + (user == null ? entry.getKey() : user.get("NickName")) + "  " + entry.getValue() + " 分");
        }
        return DownloadRoutes.page("排行榜", rows.isEmpty() ? "暂无成绩" : String.join("<br>", rows));
    }

    /** The exam a subject belongs to, null for an unknown subject. */
    static Object examOf(BackendServer backend, Object subjectId) {
        Map<String, Object> subject = backend.find("tp_subjects", "ID", subjectId);
        return subject == null ? null : subject.get("ExamID");
    }

    /** The user's name, last score, right and answered questions of all submitted papers, accuracy in percent. */
    static Object ability(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> user = backend.find("users", "Username", request.param("username"));
        long right = 0;
        long total = 0;
        Object score = 0L;
        for (Map<String, Object> result : backend.filter("tp_results", "Username", request.param("username"))) {
            right += (Long) result.get("RightCount");
            total += (Long) result.get("TotalCount");
            score = result.get("Score");
        }
        return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("Name", user == null ? "" : user.get("NickName"),
                "Score", score, "Accuracy", total == 0 ? 0 : right * 100 / total, "RightCount", right, "TotalCount", total));
    }
}
