/*
 * Lists a package's class hours as checkable rows for the download pop-up. The picked ids live in
 * one string, with a comma after each id. A tap adds or removes that row's id, passes the new
 * string to the RecordPlayActivity given as context, and redraws the list.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ToastHelper;

/**
 * The class hours of a package in the download pop-up: a tap picks or unpicks an hour, and the
 * player's 下载(n) follows the picked ids ("12,34,").
 */
public class DownloadClassHourAdapter extends BaseAdapter {

    private Context context;
    private final List<RecordDetailBean.RecordDetailData.Subjects.ClassHours> hours = new ArrayList<>();
    /**
     * Picked ids, each followed by a comma, such as "12,34,"; empty when none are picked.
     */
    private String selectedIds = "";
    private String currentId = "";
    private int type;

    public DownloadClassHourAdapter(Context context, int type, ToastHelper toastHelper, LoadingDialog loadingDialog) {
        this.context = context;
        this.type = type;
    }

    /**
     * Flattens every subject's hours in order into one list; isBuyProducts has no effect on it.
     * The list is refilled without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setData(List<RecordDetailBean.RecordDetailData.Subjects> subjects, boolean isBuyProducts) {
        hours.clear();
        for (RecordDetailBean.RecordDetailData.Subjects subject : subjects) {
            // A subject whose ClassHours list is null makes addAll throw.
            hours.addAll(subject.ClassHours);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * Replaces the picks without redrawing; the rows show them on the next getView.
     */
    public void setSelectedIds(String selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Every hour's id, each followed by a comma. */
    public String getAllIds() {
        // Hours [12, 34] give "12,34,", the same form as selectedIds, so the result can be set as
        // the pick of every hour.
        StringBuilder ids = new StringBuilder();
        for (RecordDetailBean.RecordDetailData.Subjects.ClassHours hour : hours) {
            ids.append(hour.Id).append(',');
        }
        return ids.toString();
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain CheckedTextViews built in code, so any convertView from this list can be
        // cast back.
        CheckedTextView row = convertView == null ? new CheckedTextView(parent.getContext()) : (CheckedTextView) convertView;
        // The trailing comma matches each entry's form in selectedIds.
        final String id = hours.get(position).Id + ",";
        row.setText(hours.get(position).Title);
        row.setPadding(24, 24, 24, 24);
        // A comma on both sides keeps id 2 from matching inside 12: for "12,3," the text ",12,3,"
        // contains ",3," but not ",2,".
        row.setChecked(("," + selectedIds).contains("," + id));
        row.setCheckMarkDrawable(row.isChecked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpicking 12 from "12,34,": ",12,34," becomes ",34,", and dropping the leading
                // comma gives "34,". Picking 5 instead appends to give "12,34,5,".
                String ids = ("," + selectedIds).contains("," + id) ? ("," + selectedIds).replace("," + id, ",").substring(1) : selectedIds + id;
                selectedIds = ids;
                ((RecordPlayActivity) context).setSelectedIds(ids);
                // Redraws every row so this row's check mark follows the new string.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
