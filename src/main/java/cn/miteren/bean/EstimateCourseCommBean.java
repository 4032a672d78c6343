/*
 * Filled in by the caller and serialized, so field names become the JSON keys. Data.Query names
 * what is commented on and Data.PageInfo selects the page.
 */
package cn.miteren.bean;

/**
 * Request body for the comment summary and comment pages (EstimateFragment, sent with Gson).
 */
public class EstimateCourseCommBean {
    public EstimateCourseCommData Data;

    public static class EstimateCourseCommData {
        public EstimateCourseCommQuery Query;
        public EstimateCourseCommPageInfo PageInfo;

        public static class EstimateCourseCommQuery {
            /** Id of the class hour commented on. */
            public String FKID;
            /** 1 chapter class, 3 recorded course, 4 self-study recording. */
            public int ModuleId;
        }

        public static class EstimateCourseCommPageInfo {
            /**
             * Page number and entries per page for the request.
             */
            public int CurrentPage;
            public int PageSize;
        }
    }
}
