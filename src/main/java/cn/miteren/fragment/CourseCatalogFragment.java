/*
 * Course-package catalog: setSubjects flattens every subject's class hours into one list and
 * remembers whether the whole package is bought and which hour is playing. showHours turns that
 * into titles, marks unbought hours and highlights the current one. onClassHourBought refreshes
 * the list after a single purchase, and a tap sends the hour's Id to the host activity.
 */
package cn.miteren.fragment;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.RecordDetailBean;

/**
 * 目录 of the course-package player: the class hours of each subject; a tap plays that hour.
 */
public class CourseCatalogFragment extends CatalogListFragment {

    /**
     * Flattened in subject order, so a row position indexes this list directly.
     */
    private final List<RecordDetailBean.RecordDetailData.Subjects.ClassHours> hours = new ArrayList<>();
    private boolean isBuyProducts;
    private String currentHourId;

    public void setSubjects(List<RecordDetailBean.RecordDetailData.Subjects> subjects, boolean isBuyProducts, String currentHourId) {
        this.isBuyProducts = isBuyProducts;
        this.currentHourId = currentHourId;
        hours.clear();
        for (RecordDetailBean.RecordDetailData.Subjects subject : subjects) {
            hours.addAll(subject.ClassHours);
        }
        showHours();
    }

    /** A class hour bought alone is shown as bought. */
    public void onClassHourBought(String hourId) {
        for (RecordDetailBean.RecordDetailData.Subjects.ClassHours hour : hours) {
            if (hour.Id.equals(hourId)) {
                // Every hour with that Id is marked, in case the same hour appears under more than
                // one subject.
                hour.IsBuy = true;
            }
        }
        showHours();
    }

    private void showHours() {
        List<String> rows = new ArrayList<>();
        int current = -1;
        for (RecordDetailBean.RecordDetailData.Subjects.ClassHours hour : hours) {
            if (hour.Id.equals(currentHourId)) {
                current = rows.size();
            }
            // Example: package not bought, IsBuy false and title 第一讲 show 第一讲（未购买）; if either flag
            // is true the title shows as it is.
            rows.add(hour.Title + (isBuyProducts || hour.IsBuy ? "" : "（未购买）"));
        }
        showRows(rows, current);
    }

    @Override
    protected void onRowClick(int position) {
        ((RecordPlayActivity) getActivity()).changeCourse(hours.get(position).Id);
    }
}
