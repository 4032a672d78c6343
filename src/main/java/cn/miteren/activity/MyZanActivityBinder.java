/*
 * Binds MyZanActivity. Three views go straight into the activity's fields by id: a RecyclerView, a
 * RelativeLayout and a SwipeRefreshLayout. The title back and title right views are kept only by
 * this binder, and both forward clicks to onViewClicked(View). unbind() nulls the three fields,
 * detaches both listeners and then nulls target, so calling it again throws.
 */
package cn.miteren.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class MyZanActivityBinder<T extends MyZanActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  private View titleRightView;

  public MyZanActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.zanRv = finder.findRequiredViewAsType(source, R.id.zan_rv, "field 'zanRv'", RecyclerView.class);
    target.nullShow = finder.findRequiredViewAsType(source, R.id.null_show, "field 'nullShow'", RelativeLayout.class);
    target.zanSwipe = finder.findRequiredViewAsType(source, R.id.zan_swipe, "field 'zanSwipe'", SwipeRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id here is spelled imageView_title_right, with a capital V unlike imageview_title_back;
    // the lookup throws unless the layout has a view with exactly this id.
    view = finder.findRequiredView(source, R.id.imageView_title_right, "method 'onViewClicked'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zanRv = null;
    target.nullShow = null;
    target.zanSwipe = null;

    // Clearing each listener drops the anonymous class that holds target, so the views no longer
    // keep the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
