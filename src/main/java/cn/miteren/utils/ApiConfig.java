/*
 * Reads the server base address once, when the class loads, and derives every endpoint constant
 * from it, so all of them point at the same host. The property must be set before the class is
 * first used; later changes are not seen.
 */
package cn.miteren.utils;

/**
 * Server addresses. Every one is built on the system property {@code api.base} (default
 * {@code http://localhost:8090/}), so the whole app talks to one server; each ends with "/".
 */
public class ApiConfig {

    private static final String API_BASE = base();

    /** The app's main server: the .ashx handlers, Course/…, Comment/…, Protocol/…. */
    public static final String BASE_URL = API_BASE;

    /** The exam server (STExams/…). */
    public static final String examBaseUrl = API_BASE;

    /** The study service (JF/…, ZhangJieKeService/…). */
    public static final String serviceUrl = API_BASE;

    /** The web API (UnlockHistory/…). */
    public static final String apiUrl = API_BASE;

    /** Retrofit base of the user service (instalment applications). */
    public static final String serviceBaseUrl = API_BASE;

    /** The page a share links to; callers add "?subjectID=…&sign=…" or "?sign=…". */
    public static final String SHARE_URL = API_BASE + "Share/App";

    /** The exam-registration page shown in a WebView; callers add "?username=…&sysClassId=…&key=…". */
    public static final String COURSE_DETAIL_URL = API_BASE + "Course/Detail";

    private static String base() {
        String base = System.getProperty("api.base", "http://localhost:8090/");
        return base.endsWith("/") ? base : base + "/";
    }
}
