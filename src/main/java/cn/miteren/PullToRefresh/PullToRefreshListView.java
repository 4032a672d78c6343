/*
 * Wraps a plain ListView in the pull-to-refresh frame and judges both edges from its visible
 * positions.
 */
package cn.miteren.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that pulls to refresh and to load more (the wallet's account records).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is not passed on, so XML attributes on the tag apply only to the wrapping layout.
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getFirstVisiblePosition() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        // With no rows, count − 1 is −1 and so is the last visible position, so an empty list
        // always counts as ready to load more.
        return list.getLastVisiblePosition() >= list.getCount() - 1;
    }
}
