/*
 * Builds the Activity_Login_ViewBinding that links an Activity_Login to its views through the
 * given finder and source, returned as its Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(Activity_Login) looks up: binds through Activity_Login_ViewBinding.
 */
public class Activity_Login_ViewBinder implements ViewBinder<Activity_Login> {
    @Override
    public Unbinder bind(Finder finder, Activity_Login target, Object source) {
        return new Activity_Login_ViewBinding<>(target, finder, source);
    }
}
