/*
 * ButterKnife view binder for SelfExamCourseDetailActivity: its only method builds a
 * SelfExamCourseDetailActivityBinder, which does the binding and is returned as the Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for SelfExamCourseDetailActivity: hands the binding to SelfExamCourseDetailActivityBinder.
 */
public class SelfExamCourseDetailActivity_ViewBinder implements ViewBinder<SelfExamCourseDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, SelfExamCourseDetailActivity target, Object source) {
    // Each call builds a fresh binder over the given target and source; nothing is cached here.
    return new SelfExamCourseDetailActivityBinder<>(target, finder, source);
  }
}
