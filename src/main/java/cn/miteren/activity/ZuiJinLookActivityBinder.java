/*
 * Looks up the recent-views screen's empty-state box, list and course-choice text, and stores them
 * in the activity's fields. One debouncing listener on that text and on the title bar's back image
 * sends their clicks to onViewClicked. unbind removes the listeners and nulls everything, and
 * works only once.
 */
package cn.miteren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Binds ZuiJinLookActivity's list and empty view; xuanke_look and the title bar's back call
 * onViewClicked with the clicked view.
 */
public class ZuiJinLookActivityBinder<T extends ZuiJinLookActivity> implements Unbinder {
  protected T target;

  /**
   * The back image has no field on the target, so the binder keeps it to detach its listener in
   * unbind.
   */
  private View backView;

  public ZuiJinLookActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.nullShow = finder.findRequiredViewAsType(source, R.id.null_show_look, "field 'nullShow'", LinearLayout.class);
    target.zuijinLookrl = finder.findRequiredViewAsType(source, R.id.zuijin_lookrl, "field 'zuijinLookrl'", RecyclerView.class);
    target.xuankeLook = finder.findRequiredViewAsType(source, R.id.xuanke_look, "field 'xuankeLook' and method 'onViewClicked'", TextView.class);
    // This lookup throws if the layout has no imageview_title_back, so the screen's layout must
    // include that title bar.
    backView = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onViewClicked'");
    // One listener serves both views, so onViewClicked must check which view it got; the debounce
    // passes a double tap through once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.xuankeLook.setOnClickListener(click);
    backView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xuankeLook.setOnClickListener(null);
    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    target.nullShow = null;
    target.zuijinLookrl = null;
    target.xuankeLook = null;

    this.target = null;
  }
}
