/*
 * ViewBinder for CourseZiKaoFragment; each bind call creates a new CourseZiKaoFragmentBinding,
 * which the caller later uses as the Unbinder to release the views.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife.bind for CourseZiKaoFragment: hands the binding to CourseZiKaoFragmentBinding.
 */
public class CourseZiKaoFragment_ViewBinder implements ViewBinder<CourseZiKaoFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseZiKaoFragment target, Object source) {
    return new CourseZiKaoFragmentBinding<>(target, finder, source);
  }
}
