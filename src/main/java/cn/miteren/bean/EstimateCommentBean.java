/*
 * Data lists the comments of this page, while PageInfo gives the overall total, so the caller can
 * tell whether more pages remain.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * One page of comments on a class hour (EstimateFragment). ResultCode 0 = success.
 */
public class EstimateCommentBean {
    public int ResultCode;
    public List<Data> Data;
    public PageInfo PageInfo;

    /**
     * One comment: author, text, time and avatar address.
     */
    public static class Data {
        public String UserName;
        public String CommentContent;
        public String CreateTime;
        public String HeadPic;
    }

    public static class PageInfo {
        /** All comments, over all pages. */
        public int RowCount;
    }
}
