/*
 * Shows a vertical list of TextView rows inside a ScrollView as a drop-down. setSubjectData
 * rebuilds the rows: grouped data gives a non-clickable group title followed by indented subject
 * rows, and flat data gives one row per subject. Each clickable row carries a Subject tag. A click
 * stores the pick, closes the pop-up and reports it. setSubjectData itself either reselects the
 * stored subject or stores the first one, without telling the listener.
 */
package cn.miteren.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.interf.SubjectSelectInterface;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;

/**
 * The exam's subjects to pick from, under their groups when the server sends groups (Message
 * "group"). A pick is stored in SP subjectId, subjectName and subjectGroupId ("" without groups),
 * which the study home and the main screen read, and is then told to the listener.
 */
public class SubjectSelectPopup extends PopupWindow {
    private final Activity activity;
    private final LinearLayout list;
    private SubjectSelectInterface selectInterface;
    private String selectedGroupId = "";
    private String selectedSubjectName = "";

    public SubjectSelectPopup(Activity activity, boolean focusable) {
        // The ScrollView is the window's content and the row list goes inside it, so a list taller
        // than the screen can scroll.
        super(new ScrollView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        this.activity = activity;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        ((ScrollView) getContentView()).addView(list);
        setOutsideTouchable(true);
    }

    public void setSubjectSelectInterface(SubjectSelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }

    /** Lists the subjects; the stored subject stays selected when it is among them, else the first one is. */
    public void setSubjectData(NewSubjectGetBean bean) {
        list.removeAllViews();
        boolean grouped = "group".equals(bean.Message);
        String storedId = AppUtils.getSubjectId();
        boolean storedFound = false;
        // A null Data list builds no rows and stores nothing.
        for (int g = 0; bean.Data != null && g < bean.Data.size(); g++) {
            NewSubjectGetBean.Data data = bean.Data.get(g);
            if (grouped) {
                addRow(data.Name, null);
                // Every group must carry a non-null Children list and every subject a non-null ID,
                // since both are used without checks.
                for (NewSubjectGetBean.Data.Children child : data.Children) {
                    // Grouped subjects are reported with one = 2 and their group's ID and name,
                    // while flat ones below use 1 and empty group fields. groupPosition is the
                    // index g in Data in both cases.
                    addRow("    " + child.Name, new Subject(child.ID, child.Name, 2, data.ID, data.Name, g));
                    // Because storedFound is OR-ed over all rows, one match anywhere keeps it
                    // true.
                    storedFound |= child.ID.equals(storedId);
                }
            } else {
                addRow(data.Name, new Subject(data.ID, data.Name, 1, "", "", g));
                storedFound |= data.ID.equals(storedId);
            }
        }
        if (storedFound) {
            // The stored group ID is passed along as read; only the subject name is looked up from
            // the rows.
            setSelectedSubject(AppUtils.getSubjectGroupId(), storedId);
        } else if (bean.Data != null && !bean.Data.isEmpty()) {
            NewSubjectGetBean.Data first = bean.Data.get(0);
            if (grouped) {
                // With groups, the first subject is the first child of the first group, which must
                // have at least one child.
                store(first.Children.get(0).ID, first.Children.get(0).Name, first.ID);
            } else {
                store(first.ID, first.Name, "");
            }
        }
    }

    /** Marks the subject selected (from the stored choice or another screen's pick). */
    public void setSelectedSubject(String groupId, String subjectId) {
        selectedGroupId = groupId == null ? "" : groupId;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            // Group title rows have a null tag and are skipped. If no row matches, the previous
            // name stays; if several do, the last one wins.
            if (tag instanceof Subject && ((Subject) tag).id.equals(subjectId)) {
                selectedSubjectName = ((Subject) tag).name;
            }
        }
    }

    public String getSelectedSubjectName() {
        return selectedSubjectName;
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    /** Opens the list under the anchor (the title bar). */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private void addRow(String text, final Subject subject) {
        TextView row = new TextView(activity);
        row.setText(text);
        int padding = AppUtils.dip2px(12);
        row.setPadding(padding, padding, padding, padding);
        row.setTag(subject);
        if (subject != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is stored first, so the SP values and this pop-up's getters already
                    // hold it when the listener runs.
                    store(subject.id, subject.name, subject.groupId);
                    dismiss();
                    if (selectInterface != null) {
                        selectInterface.onItemSelectClick(subject.name, subject.id, subject.one, subject.groupId, subject.groupName, subject.groupPosition);
                    }
                }
            });
        }
        list.addView(row);
    }

    /**
     * Writes the three SP keys and copies the group ID and name into the fields the getters
     * return.
     */
    private void store(String subjectId, String subjectName, String groupId) {
        SpUtils.put(AppUtils.getContext(), "subjectId", subjectId);
        SpUtils.put(AppUtils.getContext(), "subjectName", subjectName);
        SpUtils.put(AppUtils.getContext(), "subjectGroupId", groupId);
        selectedGroupId = groupId;
        selectedSubjectName = subjectName;
    }

    /** One subject row: what a pick tells the listener. */
    private static final class Subject {
        final String id;
        final String name;
        final int one;
        final String groupId;
        final String groupName;
        final int groupPosition;

        Subject(String id, String name, int one, String groupId, String groupName, int groupPosition) {
            this.id = id;
            this.name = name;
            this.one = one;
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupPosition = groupPosition;
        }
    }
}
