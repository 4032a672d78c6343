/*
 * Chapter catalog: setCatalog copies the lessons and finds the current one, and a tap hands the
 * lesson at that position to the host activity.
 */
package cn.miteren.fragment;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.ClassHoursList;

/**
 * 目录 of the chapter-lesson player: the lessons of the chapter; a tap saves where the user is in
 * the current lesson and loads the tapped one.
 */
public class ChapterCatalogFragment extends CatalogListFragment {

    private final List<ClassHoursList> lessons = new ArrayList<>();

    public void setCatalog(List<ClassHoursList> classHoursList, String classId) {
        lessons.clear();
        List<String> rows = new ArrayList<>();
        int current = -1;
        for (ClassHoursList lesson : classHoursList) {
            // Example: lessons with Ids a, b, c and classId b give current 1; with no match it
            // stays -1 and no row is highlighted.
            if (lesson.Id.equals(classId)) {
                current = rows.size();
            }
            // lessons and rows grow together, so a row position is its lesson's index in
            // onRowClick.
            lessons.add(lesson);
            rows.add(lesson.Title);
        }
        showRows(rows, current);
    }

    @Override
    protected void onRowClick(int position) {
        ClassHoursList lesson = lessons.get(position);
        ((ZhangJieDetailActivity) getActivity()).saveStudyRecord(lesson.Id, lesson.Title, lesson.LockType);
    }
}
