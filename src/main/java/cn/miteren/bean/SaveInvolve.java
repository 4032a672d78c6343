/*
 * Holds a chapter's total and right counts, plus one Child per section with the same pair of
 * counts. Both levels are Serializable, so the whole structure can be passed along with an Intent
 * or Bundle.
 */
package cn.miteren.bean;

import java.io.Serializable;

import java.util.List;

/**
 * Test-point results of one chapter and its sections (InvolveExpandableAdapter).
 */
public class SaveInvolve implements Serializable {
    public String chapterName;
    public int chapterCount;
    public int truechapterCount;
    public List<Child> child;

    /** Results of one section. */
    public static class Child implements Serializable {
        public String sectionName;
        public int sectionCount;
        public int trueSectionCount;

        /**
         * Read-only getters; the fields themselves are public and are written directly.
         */
        public String getSectionName() {
            return sectionName;
        }

        public int getSectionCount() {
            return sectionCount;
        }

        public int getTrueSectionCount() {
            return trueSectionCount;
        }
    }
}
