/*
 * Feeds a RecyclerView with recently collected questions, one card per list entry, plus an
 * optional trailing row that offers to show everything. setCollectData supplies the list and the
 * flag. getItemCount and getItemViewType use both to decide how many rows exist and whether the
 * last one is the extra row. onCreateViewHolder builds the matching holder and onBindViewHolder
 * fills it. Taps on either kind of row go to one OnLatestItemClick listener, whose boolean
 * argument tells which kind was tapped.
 */
package cn.miteren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.bean.LatestCollectBean;
import cn.miteren.interf.OnLatestItemClick;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

public class LatestCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the trailing row; any other type value produces a question card.
     */
    private final static int LOOK_ALL_VIEW_TYPE = 2;
    private boolean showLookAll;
    private OnLatestItemClick itemClickListener;

    private List<LatestCollectBean.LatestCollectData.LatestCollectList> collectList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == LOOK_ALL_VIEW_TYPE) {
            return new LookAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_collect_lookall, parent, false));
        } else {
            return new QuestionViewHolder(AppUtils.inflate(R.layout.item_latest_collect_question));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Question cards take their data from collectList at the same position; the trailing row
        // has no data of its own, so only its click is bound.
        if (holder instanceof QuestionViewHolder) {
            final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            final LatestCollectBean.LatestCollectData.LatestCollectList item = collectList.get(position);
            // Concatenating with "" turns the value into text, so a null ClassName shows as the
            // word null rather than failing.
            questionHolder.title.setText(item.ClassName + "");
            questionHolder.title.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.latest_collect_test), R.attr.colorTheme), null, null, null);
            questionHolder.type.setText(item.QuestionType);
            questionHolder.type.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.latest_collect_type), R.attr.colorTheme), null, null, null);
            questionHolder.content.setText(item.QuestionContent);
            questionHolder.date.setText(item.CollectTime);
            questionHolder.startTestButton.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.latest_collect_start_button), R.attr.colorTheme), null, null, null);
            // A new listener is set on every bind, so a recycled holder reports the QuestionID of
            // the row it now shows, not of an earlier row.
            questionHolder.startTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.latestItemClick(false, item.QuestionID);
                    }
                }
            });
        } else {
            LookAllViewHolder holder1 = (LookAllViewHolder) holder;
            holder1.lookAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // true with a null id marks the trailing row; question cards pass false
                        // and their own id.
                        itemClickListener.latestItemClick(true,null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet there are no rows, even if showLookAll is set. Example: three entries
        // with showLookAll give four rows.
        if (collectList != null) {
            if (showLookAll) {
                return collectList.size() + 1;
            } else {
                return collectList.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row sits just past the last entry, so with three entries it is position 3. A
        // null list yields no rows, so collectList is not null when a position is asked about
        // here.
        if (showLookAll && position == collectList.size()) {
            return LOOK_ALL_VIEW_TYPE;
        }
        // Every other position gets the base adapter's type, which never equals
        // LOOK_ALL_VIEW_TYPE.
        return super.getItemViewType(position);
    }

    /**
     * Only stores the list by reference and the flag; the RecyclerView sees them when it next lays
     * out or is told of a change.
     */
    public void setCollectData(List<LatestCollectBean.LatestCollectData.LatestCollectList> list, boolean isShowAll) {
        this.collectList = list;
        this.showLookAll = isShowAll;
    }

    /**
     * A null listener is allowed: both click handlers check for it and then do nothing.
     */
    public void setItemClickListener(OnLatestItemClick itemClick) {
        this.itemClickListener = itemClick;
    }

    //-------------------Inner ViewHolder -------------------

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView type;
        public TextView content;
        public TextView date;
        public TextView startTestButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.latest_collect_title);
            type = (TextView) itemView.findViewById(R.id.latest_collect_type);
            content = (TextView) itemView.findViewById(R.id.latest_collect_content);
            date = (TextView) itemView.findViewById(R.id.latest_collect_date);
            startTestButton = (TextView) itemView.findViewById(R.id.latest_collect_start_test);
        }
    }

    class LookAllViewHolder extends RecyclerView.ViewHolder {
        public TextView lookAllText;

        public LookAllViewHolder(View itemView) {
            super(itemView);
            lookAllText = (TextView) itemView.findViewById(R.id.latest_collect_lookall_textview);
        }
    }
}
