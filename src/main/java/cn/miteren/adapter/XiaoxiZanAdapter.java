/*
 * Lists received likes in a RecyclerView. setData swaps the list, and each bind writes the entry's
 * content and time into the row. A tap reports the holder's current adapter position to the
 * listener set by setOnItemClickListener.
 */
package cn.miteren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * Rows of the likes received (content and time); a tap reports the row's position.
 */
public class XiaoxiZanAdapter extends RecyclerView.Adapter<XiaoxiZanAdapter.ZanHolder> {

    public interface OnZanItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Null until setData is called, which getItemCount treats as an empty list.
     */
    private List<NoticeMessageBean.NoticeMessageData> data;
    private OnZanItemClickListener listener;

    public void setData(List<NoticeMessageBean.NoticeMessageData> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnZanItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ZanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(R.layout.item_xiaoxi_zan);
        // Sets RecyclerView layout params so each row spans the full width of the list and is as
        // tall as its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ZanHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZanHolder holder, int position) {
        holder.contentText.setText(data.get(position).Content);
        holder.timeText.setText(data.get(position).Time);
        // A new listener is set on every bind, replacing the one left from the position the holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                if (listener != null) {
                    // Uses getAdapterPosition rather than the bound position, so the index stays
                    // right even if items moved since this bind. It can be NO_POSITION (-1) while
                    // an update is pending.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ZanHolder extends RecyclerView.ViewHolder {
        final TextView contentText;
        final TextView timeText;

        ZanHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.zan_content);
            timeText = (TextView) view.findViewById(R.id.zan_time);
        }
    }
}
