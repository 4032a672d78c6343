/*
 * Binds a TiKuModule2TestFragment. Four views go into target fields, and one of them, the look-all
 * text, also gets a debounced listener that calls target.lookAll. unbind clears the four fields,
 * detaches that listener and nulls target.
 */
package cn.miteren.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and click handler of {@link TiKuModule2TestFragment}. */
public class TiKuModule2TestFragmentBinding<T extends TiKuModule2TestFragment> implements Unbinder {
  protected T target;

  /**
   * Second reference to the view stored in module2_test_lookall, kept so unbind can remove its
   * listener.
   */
  private View viewLookAll;

  public TiKuModule2TestFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.module2_testname = finder.findRequiredViewAsType(source, R.id.module2_testname, "field 'module2_testname'", TextView.class);
    target.module2_test_recycleview = finder.findRequiredViewAsType(source, R.id.module2_test_recycleview, "field 'module2_test_recycleview'", RecyclerView.class);
    View view;
    // Looked up once and then cast, so the field and the listener share the same view object.
    view = finder.findRequiredView(source, R.id.module2_test_lookall, "field 'module2_test_lookall' and method 'lookAll'");
    target.module2_test_lookall = finder.castView(view, R.id.module2_test_lookall, "field 'module2_test_lookall'", TextView.class);
    viewLookAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookAll(v);
      }
    });
    target.module2_nodata = finder.findRequiredViewAsType(source, R.id.module2_nodata, "field 'module2_nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.module2_testname = null;
    target.module2_test_recycleview = null;
    target.module2_test_lookall = null;
    target.module2_nodata = null;

    // The listener captures target, so it is removed before the reference is dropped.
    viewLookAll.setOnClickListener(null);
    viewLookAll = null;

    this.target = null;
  }
}
