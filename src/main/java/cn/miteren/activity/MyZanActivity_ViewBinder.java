/*
 * ButterKnife looks this class up by name for MyZanActivity. bind returns the activity's binder as
 * its Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Hands ButterKnife.bind(MyZanActivity) to MyZanActivityBinder. */
public class MyZanActivity_ViewBinder implements ViewBinder<MyZanActivity> {
    @Override
    public Unbinder bind(Finder finder, MyZanActivity target, Object source) {
        return new MyZanActivityBinder<>(target, finder, source);
    }
}
