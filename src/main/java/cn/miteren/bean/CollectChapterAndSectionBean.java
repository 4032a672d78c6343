/*
 * Two levels share one class: a chapter's Data lists its sections, and each section has its own
 * name, count and id.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Collected questions grouped by chapter and section (CollectClassfiAdapter).
 */
public class CollectChapterAndSectionBean {
    public int ResultCode;
    public List<CollectChapterAndSectionData> Data;

    public static class CollectChapterAndSectionData {
        public String Name;
        public int Count;
        public String Id;
        /** The sections of a chapter. */
        public List<CollectChapterAndSectionData> Data;
    }
}
