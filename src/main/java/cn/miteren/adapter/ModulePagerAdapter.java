/*
 * Splits the study home's module list into pages of eight, each shown as a four-column grid. Each
 * page gets a new NewStudyAdapter over its slice of the list. getItemPosition makes
 * notifyDataSetChanged rebuild every page, and that is how a new list from setModules reaches the
 * pages.
 */
package cn.miteren.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.utils.AppUtils;

/**
 * The module icons of the study home, 8 a page in two rows of four.
 */
public class ModulePagerAdapter extends PagerAdapter {
    public static final int PAGE_SIZE = 8;
    /**
     * Starts empty so getCount gives 0 before setModules; a null list passed later throws in
     * getCount.
     */
    private List<AppConfigBean.Data.Modules> modules = new ArrayList<>();

    public ModulePagerAdapter(FragmentManager fragmentManager) {
    }

    public void setModules(List<AppConfigBean.Data.Modules> modules) {
        this.modules = modules;
    }

    @Override
    public int getCount() {
        // Rounds up: 17 modules need (17 + 7) / 8 = 3 pages, and 0 modules give 0 pages.
        return (modules.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(container.getContext());
        // Four columns, so a full page of eight fills two rows.
        page.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
        // The adapter is built with the application context from AppUtils, not with the
        // container's context.
        NewStudyAdapter adapter = new NewStudyAdapter(AppUtils.getContext());
        // Page 2 of 17 modules gets subList(16, 17), one module. subList is a view of the list, so
        // a page keeps the list it was built from until it is rebuilt.
        adapter.setModules(modules.subList(position * PAGE_SIZE, Math.min(modules.size(), (position + 1) * PAGE_SIZE)));
        page.setAdapter(adapter);
        container.addView(page);
        // The page view itself is the key object; isViewFromObject compares it by identity, and
        // destroyItem removes it.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt when the modules change. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so setModules
        // shows only after that call.
        return POSITION_NONE;
    }
}
