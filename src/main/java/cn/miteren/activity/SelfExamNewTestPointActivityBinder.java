/*
 * Binds SelfExamNewTestPointActivity. Four views (two price texts, a RelativeLayout and the title
 * text) are stored in the activity's fields. The buy and title back views get debouncing listeners
 * that both call onClick(View), and the activity tells those two clicks apart by view id. unbind()
 * nulls the four fields, detaches both listeners and then nulls target, so a second call throws.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class SelfExamNewTestPointActivityBinder<T extends SelfExamNewTestPointActivity> implements Unbinder {
  protected T target;

  private View buyView;

  private View titleBackView;

  public SelfExamNewTestPointActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.selfPointCurrentPrice = finder.findRequiredViewAsType(source, R.id.self_point_current_price, "field 'selfPointCurrentPrice'", TextView.class);
    target.selfPointTotalPrice = finder.findRequiredViewAsType(source, R.id.self_point_total_price, "field 'selfPointTotalPrice'", TextView.class);
    target.selfPointTestRll = finder.findRequiredViewAsType(source, R.id.self_point_test_rll, "field 'selfPointTestRll'", RelativeLayout.class);
    // The field textView_title is filled from the id textview_title_bar; the id, not the field
    // name, decides which view is found.
    target.textView_title = finder.findRequiredViewAsType(source, R.id.textview_title_bar, "field 'textView_title'", TextView.class);
    View view;
    // The buy view is kept only in buyView, not in an activity field, so the activity sees it
    // solely as the argument to onClick.
    view = finder.findRequiredView(source, R.id.self_point_buy, "method 'onClick'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selfPointCurrentPrice = null;
    target.selfPointTotalPrice = null;
    target.selfPointTestRll = null;
    target.textView_title = null;

    buyView.setOnClickListener(null);
    buyView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
