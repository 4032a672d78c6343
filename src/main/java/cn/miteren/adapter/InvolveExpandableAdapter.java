/*
 * Shows a two-level list of chapters and their sections, each row giving a question total and a
 * correct-answer count. Group rows come from the SaveInvolve entries passed to the constructor,
 * and child rows come from each entry's child list. Both row kinds inflate the same layout and
 * keep their view lookups in a holder stored in the view's tag. Each bind sets the visibility of
 * the lines it uses, because a recycled row keeps whatever state it was last given. Group rows add
 * an expand-state icon and a progress bar; child rows hide the progress bar.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.bean.SaveInvolve;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

public class InvolveExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<SaveInvolve> involves;

    public InvolveExpandableAdapter(Context context, List<SaveInvolve> involves) {
        this.context = context;
        this.involves = involves;
    }

    @Override
    public int getGroupCount() {
        return involves == null ? 0 : involves.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero rows, so getChild is never asked for a section of that
        // group.
        return involves.get(groupPosition).child == null ? 0 : involves.get(groupPosition).child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return involves.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null child list and an in-range index, which getChildrenCount guarantees
        // for the positions the list view requests.
        return involves.get(groupPosition).child.get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child IDs are plain positions, so a child ID repeats across groups and shifts
        // whenever the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because the position-based IDs above do not identify the same item after
        // the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        InvolveViewHolder viewHolder = null;
        // On first use the layout is inflated and its views are cached in a holder on the tag;
        // recycled rows reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new InvolveViewHolder();
            convertView = AppUtils.inflate(R.layout.item_involve_group);
            viewHolder.title = (TextView) convertView.findViewById(R.id.involve_title);
            viewHolder.info = (TextView) convertView.findViewById(R.id.involve_info);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.involve_pb);
            viewHolder.groupLine = convertView.findViewById(R.id.involve_group_line);
            viewHolder.testpointIv = (ImageView) convertView.findViewById(R.id.testpoint_iv);
            viewHolder.testpointGroupUpline = convertView.findViewById(R.id.testpoint_group_upline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvolveViewHolder) convertView.getTag();
        }
        // The upline gets a fixed 1dp by 3dp size and is made INVISIBLE rather than GONE, so it
        // still takes up space and the group row lines up with child rows, where the same line is
        // shown.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dip2px(1.0), AppUtils.dip2px(3.0));
        viewHolder.testpointGroupUpline.setLayoutParams(lp);
        viewHolder.testpointGroupUpline.setVisibility(View.INVISIBLE);
        Drawable dr = null;
        // The icon and group line follow the expand state: expanded shows the line, collapsed
        // removes it entirely with GONE. Both icons are tinted with the theme attribute
        // colorPagerText, so they follow the day or night theme.
        if (isExpanded) {
            dr = AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.kaodianlianxi_second), R.attr.colorPagerText);
            viewHolder.groupLine.setVisibility(View.VISIBLE);
        } else {
            dr = AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.kaodianlianxi_first), R.attr.colorPagerText);
            viewHolder.groupLine.setVisibility(View.GONE);
        }
        viewHolder.testpointIv.setImageDrawable(dr);

        // Concatenating with "" turns a null chapterName into the text "null" instead of passing
        // null to setText.
        viewHolder.title.setText("" + involves.get(groupPosition).chapterName);
        // The total is drawn dark grey and the correct count green, both enlarged; for example
        // chapterCount 20 and truechapterCount 7 render as 共 20 道,答对 7 道.
        viewHolder.info.setText(Html.fromHtml("共 <font color=#262626><big>" + involves.get(groupPosition).chapterCount + "</big></font> 道,"
                + "答对 <font color=#00ff00><big>" + involves.get(groupPosition).truechapterCount + "</big></font> 道"));
        // The bar's maximum is the total and its progress is the correct count, so 7 of 20 fills
        // 35 percent; a zero total leaves the bar empty.
        viewHolder.progressBar.setMax(involves.get(groupPosition).chapterCount);
        viewHolder.progressBar.setProgress(involves.get(groupPosition).truechapterCount);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InvolveViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new InvolveViewHolder();
            // Child rows also look up exeResultUpline, which only they hide.
            convertView = AppUtils.inflate(R.layout.item_involve_group);

            viewHolder.title = (TextView) convertView.findViewById(R.id.involve_title);
            viewHolder.info = (TextView) convertView.findViewById(R.id.involve_info);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.involve_pb);
            viewHolder.groupLine = convertView.findViewById(R.id.involve_group_line);
            viewHolder.exeResultUpline = convertView.findViewById(R.id.exe_result_upline);
            viewHolder.testpointIv = (ImageView) convertView.findViewById(R.id.testpoint_iv);
            viewHolder.testpointGroupUpline = convertView.findViewById(R.id.testpoint_group_upline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvolveViewHolder) convertView.getTag();
        }
        // The upline is shown on every section row, and the group line is shown on every row
        // except the last child, so the line ends at the group's final section.
        viewHolder.testpointGroupUpline.setVisibility(View.VISIBLE);
        if (isLastChild) {
            viewHolder.groupLine.setVisibility(View.GONE);
        } else {
            viewHolder.groupLine.setVisibility(View.VISIBLE);
        }
        Drawable dr = AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.kaodianlianxi_center), R.attr.colorPagerText);
        viewHolder.testpointIv.setImageDrawable(dr);


        viewHolder.exeResultUpline.setVisibility(View.GONE);
        // Sections show only their counts; the progress bar is hidden.
        viewHolder.progressBar.setVisibility(View.GONE);
        // The section name is passed straight to setText, so a null name shows as empty text
        // rather than "null".
        viewHolder.title.setText(involves.get(groupPosition).child.get(childPosition).getSectionName());
        viewHolder.info.setText(Html.fromHtml("共 <font color=#262626><big>" + involves.get(groupPosition).child.get(childPosition).getSectionCount() + "</big></font> 道,"
                + "答对 <font color=#00ff00><big>" + involves.get(groupPosition).child.get(childPosition).getTrueSectionCount() + "</big></font> 道"));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Sections are not selectable, so child click callbacks are not delivered for them.
        return false;
    }
}
