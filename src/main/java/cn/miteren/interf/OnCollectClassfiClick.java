/*
 * Carries a collected chapter's or section's button click to its handler.
 */
package cn.miteren.interf;

/** The 测试/查看 button of a collected chapter (isChapter, sectionId null) or section. */
public interface OnCollectClassfiClick {
    void collectClassfiClick(boolean isChapter, String chapterId, String sectionId);
}
