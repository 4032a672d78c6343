/*
 * Keeps PullToRefreshListView's edge checks but builds an EstimateListView as the content.
 */
package cn.miteren.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.miteren.view.EstimateListView;

/**
 * The ratings list (EstimateFragment): an EstimateListView that pulls to refresh and to load more.
 */
public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Being a ListView, it answers the inherited first and last visible position checks
        // unchanged.
        return new EstimateListView(context);
    }
}
