/*
 * The constructor finds the container and the share icon in source, sets the fragment's field and
 * routes the icon's clicks to onViewClicked; unbind undoes both and may run only once.
 */
package cn.miteren.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the message rows' container of {@link MessageFragment} and sends the share click to onViewClicked. */
public class MessageFragmentBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, since the fragment has no field for this view.
   */
  private View viewTitleRight;

  public MessageFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.xitongrl = finder.findRequiredViewAsType(source, R.id.xitongrl, "field 'xitongrl'", LinearLayout.class);
    // A required lookup: binding fails if the layout lacks imageView_title_right.
    viewTitleRight = finder.findRequiredView(source, R.id.imageView_title_right, "method 'onViewClicked'");
    viewTitleRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xitongrl = null;

    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;

    this.target = null;
  }
}
