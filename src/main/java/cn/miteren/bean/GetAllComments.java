/*
 * Only nests the query and page-info types used to build the request; the only field is the
 * query's UserName.
 */
package cn.miteren.bean;

/**
 * Request body for a user's comments (EstimateFragment.prepareCommentQuery).
 */
public class GetAllComments {

    public static class GetAllCommentsData {

        public static class GetAllCommentsPageInfo {
        }

        public static class GetAllCommentsQuery {
            public String UserName;
        }
    }
}
