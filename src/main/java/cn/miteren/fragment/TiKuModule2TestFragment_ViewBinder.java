/*
 * Binds a TiKuModule2TestFragment by passing the target, the finder and the source to a new
 * TiKuModule2TestFragmentBinding, returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for TiKuModule2TestFragment: the TiKuModule2TestFragmentBinding. */
public class TiKuModule2TestFragment_ViewBinder implements ViewBinder<TiKuModule2TestFragment> {
  @Override
  public Unbinder bind(Finder finder, TiKuModule2TestFragment target, Object source) {
    return new TiKuModule2TestFragmentBinding<>(target, finder, source);
  }
}
