/*
 * ButterKnife's entry for MyFenqiFragment; every bind call makes a fresh MyFenqiFragmentBinding
 * and returns it for unbinding later.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for MyFenqiFragment: its binding. */
public class MyFenqiFragment_ViewBinder implements ViewBinder<MyFenqiFragment> {
  @Override
  public Unbinder bind(Finder finder, MyFenqiFragment target, Object source) {
    return new MyFenqiFragmentBinding<>(target, finder, source);
  }
}
