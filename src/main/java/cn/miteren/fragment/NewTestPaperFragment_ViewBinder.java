/*
 * Passes ButterKnife's bind call for NewTestPaperFragment to a new NewTestPaperFragmentBinder,
 * which is returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for NewTestPaperFragment: the NewTestPaperFragmentBinder. */
public class NewTestPaperFragment_ViewBinder implements ViewBinder<NewTestPaperFragment> {
  @Override
  public Unbinder bind(Finder finder, NewTestPaperFragment target, Object source) {
    return new NewTestPaperFragmentBinder<>(target, finder, source);
  }
}
