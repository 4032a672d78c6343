/*
 * Sets MyFenqiFragment's tab layout and pager from the source view on construction and nulls them
 * on unbind; no clicks are bound, so unbind only clears fields.
 */
package cn.miteren.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link MyFenqiFragment}: its tab layout and view pager. */
public class MyFenqiFragmentBinding<T extends MyFenqiFragment> implements Unbinder {
  protected T target;

  public MyFenqiFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required and typed, so a missing id or a view of another type stops binding
    // with an exception.
    target.zhongdinTablayout = finder.findRequiredViewAsType(source, R.id.zhongdin_tablayout, "field 'zhongdinTablayout'", TabLayout.class);
    target.zhongdinViewpager = finder.findRequiredViewAsType(source, R.id.zhongdin_viewpager, "field 'zhongdinViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.zhongdinTablayout = null;
    target.zhongdinViewpager = null;
    target = null;
  }

}
