/*
 * Measures the list with an AT_MOST height, so ListView sizes itself to the sum of its rows.
 */
package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView as tall as all its rows, for lists nested in a scrolling page or another list's row. */
public class ListViewOnMeasure extends ListView {

    public ListViewOnMeasure(Context context) {
        super(context);
    }

    public ListViewOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry, since its top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
