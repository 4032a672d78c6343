/*
 * Binds a ZhongchouDindanFragment by passing the target, the finder and the source to a new
 * ZhongchouDindanFragmentBinding, returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for ZhongchouDindanFragment: ZhongchouDindanFragmentBinding. */
public class ZhongchouDindanFragment_ViewBinder implements ViewBinder<ZhongchouDindanFragment> {
  @Override
  public Unbinder bind(Finder finder, ZhongchouDindanFragment target, Object source) {
    return new ZhongchouDindanFragmentBinding<>(target, finder, source);
  }
}
