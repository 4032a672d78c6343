/*
 * Binds a ZhongChouListFragment by passing the target, the finder and the source to a new
 * ZhongChouListFragmentBinding, returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for ZhongChouListFragment: ZhongChouListFragmentBinding. */
public class ZhongChouListFragment_ViewBinder implements ViewBinder<ZhongChouListFragment> {
  @Override
  public Unbinder bind(Finder finder, ZhongChouListFragment target, Object source) {
    return new ZhongChouListFragmentBinding<>(target, finder, source);
  }
}
