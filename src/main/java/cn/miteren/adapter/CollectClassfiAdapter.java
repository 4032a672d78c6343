/*
 * Feeds an expandable list with two levels of collected items: each group is a record whose Data
 * list supplies its children. Group and child rows share one row layout and one holder class. They
 * differ only in icon, connector-line height, icon padding and which connector lines show. The
 * action button on each row reports to the registered OnCollectClassfiClick listener. Groups pass
 * true with their own Id, and children pass false with the parent's Id and their own. The type
 * given to the constructor picks the button's label and icon for all rows.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.CollectChapterAndSectionBean;
import cn.miteren.interf.OnCollectClassfiClick;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

public class CollectClassfiAdapter extends BaseExpandableListAdapter {
    /**
     * Set through setGroupList and null until then, which getGroupCount reports as zero groups.
     */
    private List<CollectChapterAndSectionBean.CollectChapterAndSectionData> groupList;
    private OnCollectClassfiClick classfiClickListener;
    /**
     * Only compared against 3 and 4, which switch every row button to the alternate label and
     * icon.
     */
    private int type;

    public CollectClassfiAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose Data is null counts as having no children, so it still shows as a plain
        // group row.
        return groupList.get(groupPosition).Data == null ? 0 : groupList.get(groupPosition).Data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).Data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so ids are not expected to
        // survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CollectChapterAndSectionBean.CollectChapterAndSectionData groupData = groupList.get(groupPosition);
        CollectClassfiViewHolder holder;
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_group_collect_classfi);
            holder = new CollectClassfiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectClassfiViewHolder) convertView.getTag();
        }
        // Group rows keep the icon unpadded while child rows pad it 1dp on the left, so each kind
        // of row sets its own padding on every bind.
        holder.icon.setPadding(0,0,0,0);
        holder.title.setText(groupData.Name);
        holder.count.setText(groupData.Count + "道");
        holder.icon.setSelected(isExpanded);
        Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawable(R.drawable.test_point),R.attr.colorPagerText);
        holder.icon.setImageDrawable(drawable);

        // The top connector is 1dp wide and 9dp tall on group rows (15dp on child rows), placed
        // 8dp in from the left. On a group row it is then hidden.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(1.0), AppUtils.dip2px(9.0));
        params.leftMargin = AppUtils.dip2px(8.0);
        holder.upline.setLayoutParams(params);

        holder.upline.setVisibility(View.INVISIBLE);
        // The line below a group shows only when the group is expanded and has at least one child.
        // A null or empty Data leaves it hidden even when the group is expanded.
        if(groupData.Data != null && groupData.Data.size() > 0){
            holder.downline.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        }else{
            holder.downline.setVisibility(View.INVISIBLE);
        }
        // Types 3 and 4 get the 查看 label with the look icon; any other type gets 测试 with the start
        // icon.
        if (type == 3 || type == 4) {
            holder.test.setText("查看");
            holder.test.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.user_notes_look_icon),R.attr.colorTheme), null, null, null);
        } else {
            holder.test.setText("测试");
            holder.test.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.latest_collect_start_button),R.attr.colorTheme), null, null, null);
        }
        // A fresh listener is attached on each bind, so a recycled row reports the group it
        // currently shows. The adapter's listener field is read at click time, so a listener
        // registered later still takes effect.
        holder.test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classfiClickListener != null) {
                    classfiClickListener.collectClassfiClick(true,groupData.Id, null);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Assumes this group's Data is non-null, which holds whenever getChildrenCount returned a
        // positive count for it.
        final CollectChapterAndSectionBean.CollectChapterAndSectionData childData = groupList.get(groupPosition).Data.get(childPosition);
        CollectClassfiViewHolder holder;
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_group_collect_classfi);
            holder = new CollectClassfiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectClassfiViewHolder) convertView.getTag();
        }

        holder.title.setText(childData.Name);
        holder.count.setText(childData.Count + "道");
        Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.kaodianlianxi_center),R.attr.colorPagerText);
        holder.icon.setImageDrawable(drawable);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(1.0), AppUtils.dip2px(15.0));
        params.leftMargin = AppUtils.dip2px(8.0);
        holder.upline.setLayoutParams(params);
        holder.icon.setPadding(AppUtils.dip2px(1.0),0,0,0);
        // The last child drops its lower line so the connector chain ends with the group; earlier
        // children keep it visible.
        holder.downline.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        if (type == 3 || type == 4) {
            holder.test.setText("查看");
            holder.test.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.user_notes_look_icon),R.attr.colorTheme), null, null, null);
        } else {
            holder.test.setText("测试");
            holder.test.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.latest_collect_start_button),R.attr.colorTheme), null, null, null);
        }
        holder.test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classfiClickListener != null) {
                    // The parent Id is read from groupList when the button is clicked, not when
                    // the row was bound.
                    classfiClickListener.collectClassfiClick(false,groupList.get(groupPosition).Id, childData.Id);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no list item clicks; their only action is the button.
        return false;
    }

    /**
     * Replaces the list reference without notifying the list, so callers refresh the view
     * themselves after calling this.
     */
    public void setGroupList(List<CollectChapterAndSectionBean.CollectChapterAndSectionData> groupList) {
        this.groupList = groupList;
    }

    public void setClassfiClickListener(OnCollectClassfiClick classfiClickListener) {
        this.classfiClickListener = classfiClickListener;
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups. Group and child rows
     * both use it because they inflate the same layout.
     */
    class CollectClassfiViewHolder {
        public View upline;
        public ImageView icon;
        public View downline;
        public TextView title;
        public TextView count;
        public TextView test;

        public CollectClassfiViewHolder(View view) {
            upline = view.findViewById(R.id.collect_classfi_upline);
            icon = (ImageView) view.findViewById(R.id.collect_classfi_icon);
            downline = view.findViewById(R.id.collect_classfi_downline);
            title = (TextView) view.findViewById(R.id.collect_classfi_title);
            count = (TextView) view.findViewById(R.id.collect_classfi_count);
            test = (TextView) view.findViewById(R.id.collect_classfi_test);
        }
    }
}
