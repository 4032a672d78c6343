/*
 * ButterKnife looks this class up by name for RecordPlayActivity. bind returns the binder, and its
 * Unbinder releases the bound views.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for RecordPlayActivity: hands the binding to RecordPlayActivityBinder.
 */
public class RecordPlayActivity_ViewBinder implements ViewBinder<RecordPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, RecordPlayActivity target, Object source) {
    return new RecordPlayActivityBinder<>(target, finder, source);
  }
}
