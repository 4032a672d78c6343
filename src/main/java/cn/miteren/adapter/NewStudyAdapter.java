/*
 * Feeds the configured study modules to a RecyclerView. setModules replaces the list, and
 * onCreateViewHolder inflates a cell whose icon and name views ModuleHolder looks up once.
 * onBindViewHolder then fills those views for each position.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The study home's modules, one cell each with its icon and name.
 */
public class NewStudyAdapter extends RecyclerView.Adapter<NewStudyAdapter.ModuleHolder> {
    private List<AppConfigBean.Data.Modules> modules = new ArrayList<>();

    /**
     * The context is not kept; cells are inflated through AppUtils instead.
     */
    public NewStudyAdapter(Context context) {
    }

    /** null shows no module. */
    public void setModules(List<AppConfigBean.Data.Modules> modules) {
        // Does not notify the RecyclerView, so the new list appears only after the adapter is told
        // its data changed.
        this.modules = modules != null ? modules : new ArrayList<AppConfigBean.Data.Modules>();
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleHolder(AppUtils.inflate(R.layout.item_study_module));
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        AppConfigBean.Data.Modules module = modules.get(position);
        holder.name.setText(module.Name);
        // Icon is an image address that AppUtils.loadImage loads into the cell's ImageView.
        AppUtils.loadImage(holder.icon, module.Icon);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    /**
     * Holds the two child views so that binding does not search the view tree each time a cell is
     * reused.
     */
    static class ModuleHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ModuleHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.study_module_icon);
            name = (TextView) itemView.findViewById(R.id.study_module_name);
        }
    }
}
