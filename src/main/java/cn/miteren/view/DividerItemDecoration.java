/*
 * Adds an empty gap after each item of a RecyclerView by returning item offsets, with the size
 * taken once from AppUtils.dip2px(1).
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.miteren.utils.AppUtils;

/**
 * Keeps a 1 dp gap between the items of a list or grid; orientation 0 (horizontal) or 1
 * (vertical) says where the gap goes, a grid gets both.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int gap;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.gap = AppUtils.dip2px(1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Orientation 0 puts the gap to the right of and below every item; any other value puts it
        // only below.
        if (orientation == 0) {
            outRect.set(0, 0, gap, gap);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }
}
