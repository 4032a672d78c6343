/*
 * Binds a TiKuModule2Fragment by passing the target, the finder and the source to a new
 * TiKuModule2FragmentBinding, returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for TiKuModule2Fragment: the TiKuModule2FragmentBinding. */
public class TiKuModule2Fragment_ViewBinder implements ViewBinder<TiKuModule2Fragment> {
  @Override
  public Unbinder bind(Finder finder, TiKuModule2Fragment target, Object source) {
    return new TiKuModule2FragmentBinding<>(target, finder, source);
  }
}
