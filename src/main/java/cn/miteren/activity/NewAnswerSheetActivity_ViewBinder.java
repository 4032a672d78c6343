/*
 * ButterKnife looks this class up by name for NewAnswerSheetActivity. The binder it returns fills
 * the activity's fields, including the answer grid.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind looks up for NewAnswerSheetActivity: the NewAnswerSheetActivityBinder. */
public class NewAnswerSheetActivity_ViewBinder implements ViewBinder<NewAnswerSheetActivity> {
  @Override
  public Unbinder bind(Finder finder, NewAnswerSheetActivity target, Object source) {
    return new NewAnswerSheetActivityBinder<>(target, finder, source);
  }
}
