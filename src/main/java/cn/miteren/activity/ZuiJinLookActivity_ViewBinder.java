/*
 * Tells ButterKnife how to bind ZuiJinLookActivity; the returned Unbinder releases the views.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ZuiJinLookActivity: hands the binding to ZuiJinLookActivityBinder.
 */
public class ZuiJinLookActivity_ViewBinder implements ViewBinder<ZuiJinLookActivity> {
  @Override
  public Unbinder bind(Finder finder, ZuiJinLookActivity target, Object source) {
    return new ZuiJinLookActivityBinder<>(target, finder, source);
  }
}
