/*
 * Builds one equal-width TextView tab per adapter page inside a horizontal container that fills
 * the strip. A tab click sets the pager's current item, and a page-change listener marks the
 * matching tab selected, so the selection follows the pager either way. setViewPager must come
 * before notifyDataSetChanged, which reads the pager.
 */
package cn.miteren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip bound to a ViewPager: one tab per page (the adapter's page titles); a tab click
 * shows its page and the current page's tab is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /** Tab titles given by the screen; without them the adapter's page titles are used. */
    private String[] titles;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The tabs' titles, in page order, for a pager whose adapter has none. */
    public void setTitles(String[] titles, Context context, PagerSlidingTabStrip strip) {
        strip.titles = titles;
    }

    /**
     * Titles from setTitles must be in place before this call, or notifyDataSetChanged must run
     * again after them, since tabs take their text only when built.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // A titles array needs an entry for every page, or this index runs past its end.
            tab.setText(titles != null ? titles[i] : pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the container's width evenly among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
