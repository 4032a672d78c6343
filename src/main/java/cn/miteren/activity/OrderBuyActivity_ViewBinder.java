/*
 * ButterKnife looks this class up by name for OrderBuyActivity. bind returns the activity's binder
 * as its Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for OrderBuyActivity: its binder. */
public class OrderBuyActivity_ViewBinder implements ViewBinder<OrderBuyActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderBuyActivity target, Object source) {
    return new OrderBuyActivityBinder<>(target, finder, source);
  }
}
