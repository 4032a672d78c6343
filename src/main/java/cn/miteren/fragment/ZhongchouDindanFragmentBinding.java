/*
 * Binds the TabLayout and ViewPager of a ZhongchouDindanFragment into its fields without
 * listeners, and unbind nulls both fields and then target.
 */
package cn.miteren.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link ZhongchouDindanFragment}. */
public class ZhongchouDindanFragmentBinding<T extends ZhongchouDindanFragment> implements Unbinder {
  protected T target;

  public ZhongchouDindanFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups throw if the id is missing or the type differs, so after binding the fragment
    // gets both views or none.
    target.zhongdinTablayout = finder.findRequiredViewAsType(source, R.id.zhongdin_tablayout, "field 'zhongdinTablayout'", TabLayout.class);
    target.zhongdinViewpager = finder.findRequiredViewAsType(source, R.id.zhongdin_viewpager, "field 'zhongdinViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zhongdinTablayout = null;
    target.zhongdinViewpager = null;

    this.target = null;
  }
}
