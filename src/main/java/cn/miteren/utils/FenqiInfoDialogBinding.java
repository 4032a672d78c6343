/*
 * Finds the dialog's views in source through Finder and stores them in the target's fields. It
 * keeps the close view so unbind can drop its listener. unbind clears everything and may run only
 * once.
 */
package cn.miteren.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link FenqiInfoDialog}; its close image calls onViewClicked. */
public class FenqiInfoDialogBinding<T extends FenqiInfoDialog> implements Unbinder {
  protected T target;

  private View closeView;

  public FenqiInfoDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view = finder.findRequiredView(source, R.id.fenqi_delect, "field 'fenqiDelect' and method 'onViewClicked'");
    target.fenqiDelect = finder.castView(view, R.id.fenqi_delect, "field 'fenqiDelect'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores a second click delivered before the first has been
    // handled, so onViewClicked does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.fenqiTitle = finder.findRequiredViewAsType(source, R.id.fenqi_title, "field 'fenqiTitle'", TextView.class);
    target.llFenqiitem = finder.findRequiredViewAsType(source, R.id.ll_fenqiitem, "field 'llFenqiitem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.fenqiDelect = null;
    target.fenqiTitle = null;
    target.llFenqiitem = null;
    closeView.setOnClickListener(null);
    closeView = null;
    target = null;
  }
}
