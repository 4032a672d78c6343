/*
 * Shows a viewing history as one flat RecyclerView list built from dated groups. Each group with
 * at least one entry becomes a date header row followed by one row per entry, and empty or null
 * groups are left out. countItems, resolveViewType and getItemAt each walk historyList in the same
 * order with the same skipping rule, so the row count, the row kind and the data for a position
 * stay in step; a change to one walk must be made in the other two as well. Header rows show the
 * group's TimeInfo, and entry rows show a course card that opens RecordPlayActivity when tapped.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.CourseHistoryLookBean;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

public class ZuiJinLookAdapter extends RecyclerView.Adapter {
    private List<CourseHistoryLookBean.Data> historyList;
    private List<SubjectLuboBean.SubjectLuboData.Tags> tags;
    private Context context;

    /**
     * Row kinds; their ordinals (tiem 0, item 1) are the view type numbers used throughout.
     */
    enum ViewType {
        tiem, item
    }

    /**
     * This context is the one that starts RecordPlayActivity when a course card is tapped.
     */
    public ZuiJinLookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference; positions are recomputed from it on every call, so later
     * changes show once the RecyclerView is notified.
     */
    public void setHistoryList(List<CourseHistoryLookBean.Data> historyList) {
        this.historyList = historyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.tiem.ordinal()) {
            return new TimeColumn(AppUtils.inflate(R.layout.item_zan_time));
        } else if (viewType == ViewType.item.ordinal()) {
            return new ItemColumn(AppUtils.inflate(R.layout.item_courseaddlubo));
        }
        // Unknown view types fall back to a header holder.
        return new TimeColumn(AppUtils.inflate(R.layout.item_zan_time));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TimeColumn) {
            bindTimeColumn((TimeColumn) viewHolder, position);
        } else if (viewHolder instanceof ItemColumn) {
            bindItemColumn((ItemColumn) viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Each non-empty group counts as one header plus its entries. Example: groups holding 2, 0 and
     * 3 entries give (1+2) + (1+3) = 7 rows.
     */
    public int countItems() {
        int sum = 0;
        if (historyList != null && historyList.size() > 0) {

            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).list != null && historyList.get(i).list.size() > 0) {
                    sum = sum + 1 + historyList.get(i).list.size();
                }
            }
        }

        return sum;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * 确定类型
     */
    public int resolveViewType(int position) {
        if (historyList != null && historyList.size() > 0) {
            int length = 0;
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).list != null && historyList.get(i).list.size() > 0) {
                    // length is the position of the current group's header. With groups of 2, 0
                    // and 3 entries, position 4 passes the first group (length becomes 3), skips
                    // the empty one, is not header 3, moves length to 4 and falls in 4..6, so it
                    // is an entry.
                    if (position == length) {
                        return ViewType.tiem.ordinal();
                    } else {
                        length = length + 1;
                        if (position >= length && position < length + historyList.get(i).list.size()) {
                            return ViewType.item.ordinal();
                        } else {
                            length = length + historyList.get(i).list.size();
                        }
                    }
                }
            }
        }
        // Positions past the last row are reported as headers.
        return ViewType.tiem.ordinal();
    }

    public void bindTimeColumn(TimeColumn timeColumn, int position) {
        try {
            // The header's data is the group itself; a null from getItemAt or a failed cast ends
            // binding silently and leaves the row as it was.
            CourseHistoryLookBean.Data data = (CourseHistoryLookBean.Data) getItemAt(position);
            timeColumn.itemGetzantime.setText(data.TimeInfo);
            timeColumn.itemGetzantimerl.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void bindItemColumn(ItemColumn itemColumn, int position) {
        try {
            // Entries are cast to SubjectLuboData; a failed cast or null entry stops binding
            // silently, leaving whatever the reused holder showed.
            final SubjectLuboBean.SubjectLuboData data = (SubjectLuboBean.SubjectLuboData) getItemAt(position);
            itemColumn.courseupterTv.setVisibility(View.GONE);
            // Holders are reused, so tag views added for an earlier row must be cleared before
            // this row's tags are added.
            itemColumn.courseluboTags.removeAllViews();
            AppUtils.loadImage(itemColumn.coursIv, data.Img, R.mipmap.u_default);
            itemColumn.courseluboTitle.setText(data.Title);
            itemColumn.courseupterTv.setText(data.ClassHoursCount);
            itemColumn.courseluboTv.setText("已完成" + data.Progress + "%");
            // Progress is read as a percentage: the bar's maximum is 100 and the label puts a
            // percent sign after the same number.
            itemColumn.courseluboZhuce.setMax(100);
            itemColumn.courseluboZhuce.setProgress(data.Progress);
            // This field is overwritten on every bind and keeps only the last bound row's tags. A
            // row without tags shows none.
            tags = data.Tags;
            for (int j = 0; tags != null && j < tags.size(); j++) {
                View view = AppUtils.inflate(R.layout.item_tags_curriculun);
                TextView tv = (TextView) view.findViewById(R.id.taocan_tv);
                tv.setText(tags.get(j).Title);
                // mutate gives this view its own drawable state, so setting the stroke colour does
                // not recolour other tag views that share the same background resource.
                GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
                // The stroke is 0.5dp wide. A Color that Color.parseColor does not accept (it takes
                // strings such as "#RRGGBB") leaves the tag in the layout's own colours.
                try {
                    drawable.setStroke(AppUtils.dip2px(0.5), Color.parseColor(tags.get(j).Color + ""));
                    tv.setTextColor(Color.parseColor(tags.get(j).Color + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemColumn.courseluboTags.addView(view);
            }
            // Only a course at exactly 100 shows the text marker in place of the play icon.
            if (data.Progress == 100) {
                itemColumn.coursebofangTv.setVisibility(View.VISIBLE);
                itemColumn.coursebofangIv.setVisibility(View.GONE);
            } else {
                itemColumn.coursebofangTv.setVisibility(View.GONE);
                itemColumn.coursebofangIv.setVisibility(View.VISIBLE);
            }
            itemColumn.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
                    // The entry's ProductsId goes to RecordPlayActivity as an extra under the key
                    // "ProductsId".
                    intent.putExtra("ProductsId", data.ProductsId);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns the CourseHistoryLookBean.Data group for a header position, an element of that
     * group's list for an entry position, and null when historyList is null or empty or the
     * position is past the end.
     */
    public Object getItemAt(int position) {
        if (historyList != null && historyList.size() > 0) {
            int length = 0;
            for (int i = 0; i < historyList.size(); i++) {
                // groups without entries take no position, as in countItems and resolveViewType
                if (historyList.get(i).list != null && historyList.get(i).list.size() > 0) {
                    if (position == length) {
                        return historyList.get(i);
                    } else {
                        length = length + 1;
                        if (position >= length && position < length + historyList.get(i).list.size()) {
                            // The loop stops at j == position, so the index read is position -
                            // length. With groups of 2, 0 and 3 entries, position 5 is in the
                            // third group where length is 4, giving entry index 1.
                            for (int j = length; j < length + historyList.get(i).list.size(); j++) {
                                if (position == j) {
                                    return historyList.get(i).list.get(j - length);
                                }
                            }
                        }
                        length = length + historyList.get(i).list.size();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Holder for the date header; ButterKnife fills its fields from the inflated view, and this
     * adapter sets only the date text and its container's visibility.
     */
    public class TimeColumn extends RecyclerView.ViewHolder {
        @BindView(R.id.item_getzantime)
        TextView itemGetzantime;
        @BindView(R.id.item_getzantimerecy)
        RecyclerView itemGetzantimerecy;
        @BindView(R.id.item_getzantimerl)
        RelativeLayout itemGetzantimerl;

        public TimeColumn(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Holder for a course card; ButterKnife.bind fills the annotated fields from the item view, so
     * each id has to be present in the inflated layout.
     */
    public class ItemColumn extends RecyclerView.ViewHolder {
        @BindView(R.id.cours_iv)
        ImageView coursIv;
        @BindView(R.id.view_v)
        View viewV;
        @BindView(R.id.courselubo_title)
        TextView courseluboTitle;
        @BindView(R.id.courselubo_tags)
        LinearLayout courseluboTags;
        @BindView(R.id.courseupter_tv)
        TextView courseupterTv;
        @BindView(R.id.courselubo_zhuce)
        ProgressBar courseluboZhuce;
        @BindView(R.id.courselubo_tv)
        TextView courseluboTv;
        @BindView(R.id.rl_courselubo_pb)
        RelativeLayout rlCourseluboPb;
        @BindView(R.id.coursebofang_iv)
        ImageView coursebofangIv;
        @BindView(R.id.coursebofang_tv)
        TextView coursebofangTv;
        @BindView(R.id.courselubo_tags_rl)
        RelativeLayout courseluboTagsRl;
        @BindView(R.id.rl_mycuourse)
        RelativeLayout rlMycuourse;

        public ItemColumn(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

}
