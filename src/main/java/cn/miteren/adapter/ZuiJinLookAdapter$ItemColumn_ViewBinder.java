/*
 * ButterKnife looks up this class for ItemColumn targets. bind does nothing itself except return a
 * new ItemColumnUnbinder built from the target, finder and source, which the caller keeps to
 * unbind later.
 */
package cn.miteren.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ZuiJinLookAdapter.ItemColumn: hands the binding to ItemColumnUnbinder.
 */
public class ZuiJinLookAdapter$ItemColumn_ViewBinder implements ViewBinder<ZuiJinLookAdapter.ItemColumn> {
  @Override
  public Unbinder bind(Finder finder, ZuiJinLookAdapter.ItemColumn target, Object source) {
    return new ItemColumnUnbinder<>(target, finder, source);
  }
}
