/*
 * ViewBinder for MyFenqiViewFragment; each bind returns a new MyFenqiViewFragmentBinding, which
 * serves as the Unbinder for those views.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for MyFenqiViewFragment: its binding. */
public class MyFenqiViewFragment_ViewBinder implements ViewBinder<MyFenqiViewFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFenqiViewFragment target, Object source) {
    return new MyFenqiViewFragmentBinding<>(target, finder, source);
  }
}
