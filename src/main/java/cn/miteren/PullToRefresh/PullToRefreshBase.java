/*
 * Stacks a header label, the content view built by the subclass and a footer label in a vertical
 * LinearLayout, and turns vertical drags into refresh or load-more requests. onInterceptTouchEvent
 * records where the finger went down and takes over the gesture once it passes the touch slop
 * toward an edge the subclass reports as reached. onTouchEvent then judges the lift against
 * PULL_DISTANCE, shows the matching label and calls the listener. A label stays visible until the
 * owner calls the matching complete method.
 */
package cn.miteren.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list (or other view) that refreshes when pulled down at its top and loads more when pulled up
 * at its bottom. The owner ends a pull-down refresh with onPullDownRefreshComplete() and a pull-up
 * load with onPullUpRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls down (refresh) or up (more). */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (px) a finger must travel to count as a pull. */
    private static final int PULL_DISTANCE = 60;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * While null, pulls are still consumed but nothing is shown or called.
     */
    private OnRefreshListener<T> refreshListener;
    /**
     * Written only on ACTION_DOWN in onInterceptTouchEvent and read by both handlers, so every
     * distance is measured from the last down point.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setVisibility(GONE);
        footerView = new TextView(context);
        footerView.setText("正在加载...");
        footerView.setVisibility(GONE);
        // Called from this constructor, before any subclass field initialisers run, so an
        // implementation must not rely on its own fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the space the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content shows its first row, so a pull down refreshes. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the content shows its last row, so a pull up loads more. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    /**
     * The text shows only while a pull-down refresh keeps the header visible.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        headerView.setText(label);
    }

    /** The pull-up load is done. */
    public void onPullUpRefreshComplete() {
        footerView.setVisibility(GONE);
    }

    /** The pull-down refresh is done. */
    public void onPullDownRefreshComplete() {
        headerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Taken at the touch slop, before the content starts its own scroll and blocks interception.
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // With downY 100 and a move to 140, dy is 40; if 40 exceeds the slop and the first row
            // is showing, the gesture is taken from the content.
            return (dy > slop && isReadyForPullDown()) || (dy < -slop && isReadyForPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && refreshListener != null) {
            float dy = event.getY() - downY;
            // A lift more than 60 px below the down point refreshes and one more than 60 px above
            // loads more; anything between fires nothing.
            if (dy > PULL_DISTANCE && isReadyForPullDown()) {
                headerView.setVisibility(VISIBLE);
                refreshListener.onPullDownToRefresh(this);
            } else if (dy < -PULL_DISTANCE && isReadyForPullUp()) {
                footerView.setVisibility(VISIBLE);
                refreshListener.onPullUpToRefresh(this);
            }
        }
        // Returning true for every event keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;
    }
}
