/*
 * Tells ButterKnife how to bind ZiKaoRecordPlayActivity; the caller keeps the returned Unbinder to
 * release the views.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ZiKaoRecordPlayActivity: hands the binding to ZiKaoRecordPlayActivityBinder.
 */
public class ZiKaoRecordPlayActivity_ViewBinder implements ViewBinder<ZiKaoRecordPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, ZiKaoRecordPlayActivity target, Object source) {
    // Each call makes a new binder, which does all lookups at construction.
    return new ZiKaoRecordPlayActivityBinder<>(target, finder, source);
  }
}
