/*
 * ButterKnife entry point for SelfExamNewTestPointActivity: every bind goes to a new
 * SelfExamNewTestPointActivityBinder, which is handed back as the Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife's entry for SelfExamNewTestPointActivity: its binder. */
public class SelfExamNewTestPointActivity_ViewBinder implements ViewBinder<SelfExamNewTestPointActivity> {
  @Override
  public Unbinder bind(Finder finder, SelfExamNewTestPointActivity target, Object source) {
    return new SelfExamNewTestPointActivityBinder<>(target, finder, source);
  }
}
