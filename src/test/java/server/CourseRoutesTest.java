/*
 * Unit tests of the backend replacement's course and comment routes, called directly with no HTTP
 * in between. JUnit makes one instance per test method, so each test gets a new BackendServer
 * built from the seed, and progress or sign-ups saved in one test never reach another. call turns
 * name/value pairs and an optional JSON body into a POST Request and hands it to the route
 * registered for that path. Answers come back as nested maps that the tests read through casts.
 * status extracts one class hour's ClassHoursStatus, and query builds the paged comment request.
 */
package server;

import org.junit.Test;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The rules the players rest on: which class hours play (ClassHoursStatus) and how comments are paged. */
public class CourseRoutesTest {

    private final BackendServer backend;

    /**
     * Built per instance from the seed, because the tests below change state (saved progress,
     * sign-ups) that must not carry over.
     */
    public CourseRoutesTest() throws IOException {
        backend = new BackendServer(BackendServer.loadSeed());
    }

    /**
     * Pairs params as name, value; a lone trailing name is dropped because i + 1 must stay in
     * range, so ("a", "1", "b") gives {a=1}.
     */
    private Object call(String path, Map<String, Object> json, String... params) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return backend.routes.get(path).answer(new BackendServer.Request("POST", path, form, json));
    }

    @SuppressWarnings("unchecked")
    private int status(String username, String productsId, String hourId) {
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) call("Course/GetRecordDetail", null,
                "username", username, "ProductsId", productsId, "Id", hourId)).get("Data");
        return (Integer) ((Map<String, Object>) data.get("CoursePlayClassHours")).get("ClassHoursStatus");
    }

    /** The course page continues with the hour a position was saved in last; a stale session is refused. */
    @SuppressWarnings("unchecked")
    @Test
    public void theCoursePageContinuesWithTheHourWatchedLast() {
        // P1H2 is saved first and P1H1 last, so "last watched" must mean the latest save, not the
        // higher hour id.
        call("Course/SubmitPlayProgress", null, "username", "13800000001", "classHourId", "P1H2", "seconds", "30");
        call("Course/SubmitPlayProgress", null, "username", "13800000001", "classHourId", "P1H1", "seconds", "200");
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) call("Course/GetSelfExamCourse", null,
                "username", "13800000001", "key", "token-13800000001", "ProductsId", "P1")).get("Data");
        assertEquals("P1H1", ((Map<String, Object>) data.get("LastClassHour")).get("Id"));
        // Both hours have a saved position, so two count as watched.
        assertEquals(2, data.get("WatchedCount"));
        // The same user with a token other than the stored one gets ResultCode 15 instead of data.
        assertEquals(15, ((Map<String, Object>) call("Course/GetSelfExamCourse", null,
                "username", "13800000001", "key", "token-old", "ProductsId", "P1")).get("ResultCode"));
    }

    @Test
    public void hourPlaysWhenBoughtOrSignedUpElseItsOwnStatus() {
        // 13800000001 has P1, so P1H2 plays (0); visitor-0001 does not, so it gets the hour's own
        // status, 1.
        assertEquals(0, status("13800000001", "P1", "P1H2"));
        assertEquals(1, status("visitor-0001", "P1", "P1H2"));
        // P2 is neither bought nor signed up, so each hour gives its own status: P2H1 1, P2H3 9,
        // P2H2 2.
        assertEquals(1, status("13800000001", "P2", "P2H1"));
        assertEquals(9, status("13800000001", "P2", "P2H3"));
        assertEquals(2, status("13800000001", "P2", "P2H2"));
        // Signing up for P2H2 alone makes that hour play (0), although P2 is still not bought.
        call("Course/SignUpClassHour", null, "username", "13800000001", "ClassHourId", "P2H2");
        assertEquals(0, status("13800000001", "P2", "P2H2"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void commentsComeTwentyAPageWithTheRowCountOfAll() {
        // 23 comments at 20 a page: page 2 holds the last 3, and RowCount still counts all 23.
        Map<String, Object> page2 = (Map<String, Object>) call("Comment/GetPageChapterSectionComments", query("F1", 2), "username", "13800000001");
        assertEquals(0, page2.get("ResultCode"));
        assertEquals(3, ((List<Object>) page2.get("Data")).size());
        assertEquals(23, ((Map<String, Object>) page2.get("PageInfo")).get("RowCount"));
        // Page 1 is full, and the route answers with no username field at all.
        Map<String, Object> page1 = (Map<String, Object>) call("Comment/GetPageChapterSectionComments", query("F1", 1));
        assertEquals(20, ((List<Object>) page1.get("Data")).size());
        // An FKID with no comments answers ResultCode 1 instead of an empty page.
        Map<String, Object> none = (Map<String, Object>) call("Comment/GetPageChapterSectionComments", query("F2", 1));
        assertEquals(1, none.get("ResultCode"));
    }

    /**
     * Builds {Data: {Query: {FKID, ModuleId}, PageInfo: {CurrentPage, PageSize}}}. The numbers are
     * Doubles, the type an untyped JSON parse gives, so the route reads them as the app would send
     * them.
     */
    private static Map<String, Object> query(String fkid, double page) {
        Map<String, Object> query = new HashMap<>();
        query.put("FKID", fkid);
        query.put("ModuleId", 1.0);
        Map<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("CurrentPage", page);
        pageInfo.put("PageSize", 20.0);
        Map<String, Object> data = new HashMap<>();
        data.put("Query", query);
        data.put("PageInfo", pageInfo);
        Map<String, Object> json = new HashMap<>();
        json.put("Data", data);
        return json;
    }
}
