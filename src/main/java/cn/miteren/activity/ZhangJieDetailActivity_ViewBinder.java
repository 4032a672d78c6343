/*
 * Tells ButterKnife how to bind ZhangJieDetailActivity; the returned binder is the Unbinder the
 * caller keeps for unbind.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for ZhangJieDetailActivity: hands the binding to ZhangJieDetailActivityBinder.
 */
public class ZhangJieDetailActivity_ViewBinder implements ViewBinder<ZhangJieDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZhangJieDetailActivity target, Object source) {
    // Every call creates a separate binder whose constructor does the view lookups at once.
    return new ZhangJieDetailActivityBinder<>(target, finder, source);
  }
}
