/*
 * ButterKnife finds this class for NewTestPaperActivity, and each bind returns a new
 * NewTestPaperActivityBinder that fills the fields and is later used for unbinding.
 */
package cn.miteren.retrofit.testpaper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for NewTestPaperActivity: the NewTestPaperActivityBinder. */
public class NewTestPaperActivity_ViewBinder implements ViewBinder<NewTestPaperActivity> {
  @Override
  public Unbinder bind(Finder finder, NewTestPaperActivity target, Object source) {
    return new NewTestPaperActivityBinder<>(target, finder, source);
  }
}
