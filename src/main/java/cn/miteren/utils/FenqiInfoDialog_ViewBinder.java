/*
 * Lets ButterKnife bind a FenqiInfoDialog by creating a FenqiInfoDialogBinding; the returned
 * Unbinder releases the views again.
 */
package cn.miteren.utils;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for FenqiInfoDialog: its binding. */
public class FenqiInfoDialog_ViewBinder implements ViewBinder<FenqiInfoDialog> {
  @Override
  public Unbinder bind(Finder finder, FenqiInfoDialog target, Object source) {
    return new FenqiInfoDialogBinding<>(target, finder, source);
  }
}
