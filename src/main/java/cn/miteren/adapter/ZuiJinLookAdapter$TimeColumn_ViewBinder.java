/*
 * ButterKnife looks up this class for TimeColumn targets. bind does nothing itself except return a
 * new TimeColumnUnbinder built from the target, finder and source, which the caller keeps to
 * unbind later.
 */
package cn.miteren.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ZuiJinLookAdapter.TimeColumn: hands the binding to TimeColumnUnbinder.
 */
public class ZuiJinLookAdapter$TimeColumn_ViewBinder implements ViewBinder<ZuiJinLookAdapter.TimeColumn> {
  @Override
  public Unbinder bind(Finder finder, ZuiJinLookAdapter.TimeColumn target, Object source) {
    return new TimeColumnUnbinder<>(target, finder, source);
  }
}
