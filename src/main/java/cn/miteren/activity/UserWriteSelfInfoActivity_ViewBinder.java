/*
 * ButterKnife entry for UserWriteSelfInfoActivity: every bind builds a new
 * UserWriteSelfInfoActivityBinding, which binds the form views and is returned for unbinding.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for UserWriteSelfInfoActivity: its binding. */
public class UserWriteSelfInfoActivity_ViewBinder implements ViewBinder<UserWriteSelfInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, UserWriteSelfInfoActivity target, Object source) {
    return new UserWriteSelfInfoActivityBinding<>(target, finder, source);
  }
}
