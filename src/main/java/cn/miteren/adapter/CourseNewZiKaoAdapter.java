/*
 * Shows a course's class hours in a RecyclerView, one row per entry with its title and a button.
 * Pressing the button opens ZiKaoRecordPlayActivity with the entry's Id under the classHoursId
 * extra. The activity is started from the context given to the constructor. The list comes from
 * setClassHours, and a null list shows no rows.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.activity.ZiKaoRecordPlayActivity;
import cn.miteren.bean.CourseNewZiKaoBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

public class CourseNewZiKaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseNewZiKaoBean.CourseNewZiKaoData.ClassHours> classHours;
    private Context context;

    public CourseNewZiKaoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView add the row itself
        // while still applying the layout's params from the parent.
        return new CourseNewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zikao_new_course,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CourseNewViewHolder viewHolder = (CourseNewViewHolder) holder;
        viewHolder.title.setText(classHours.get(position).Title);
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built with AppUtils' context but started through the adapter's
                // context. The position used is the one captured when the row was bound.
                context.startActivity(new Intent(AppUtils.getContext(), ZiKaoRecordPlayActivity.class).putExtra("classHoursId",classHours.get(position).Id));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null until setClassHours is called, which counts as zero rows.
        return classHours == null ? 0 : classHours.size();
    }

    public void setClassHours(List<CourseNewZiKaoBean.CourseNewZiKaoData.ClassHours> classHours) {
        this.classHours = classHours;
    }

    /**
     * Holds the title and button views found once per inflated row, so later binds only set text
     * and the click listener.
     */
    class CourseNewViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView button;

        public CourseNewViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_new_course_title);
            button = (TextView) itemView.findViewById(R.id.item_new_course_button);
        }
    }
}
