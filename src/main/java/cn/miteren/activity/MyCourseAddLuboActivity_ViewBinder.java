/*
 * ButterKnife looks this class up by name for MyCourseAddLuboActivity. The binder it returns fills
 * the activity's view fields, and its Unbinder releases them.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Hands ButterKnife.bind(MyCourseAddLuboActivity) to MyCourseAddLuboActivityBinder. */
public class MyCourseAddLuboActivity_ViewBinder implements ViewBinder<MyCourseAddLuboActivity> {
    @Override
    public Unbinder bind(Finder finder, MyCourseAddLuboActivity target, Object source) {
        return new MyCourseAddLuboActivityBinder<>(target, finder, source);
    }
}
