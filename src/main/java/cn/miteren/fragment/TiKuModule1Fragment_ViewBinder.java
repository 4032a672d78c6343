/*
 * Binds a TiKuModule1Fragment by passing the target, the finder and the source to a new
 * TiKuModule1FragmentBinding, which is returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for TiKuModule1Fragment: the TiKuModule1FragmentBinding. */
public class TiKuModule1Fragment_ViewBinder implements ViewBinder<TiKuModule1Fragment> {
  @Override
  public Unbinder bind(Finder finder, TiKuModule1Fragment target, Object source) {
    return new TiKuModule1FragmentBinding<>(target, finder, source);
  }
}
