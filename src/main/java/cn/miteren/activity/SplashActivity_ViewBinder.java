/*
 * ButterKnife entry for SplashActivity: bind returns a new SplashActivityBinder over the given
 * target and source, which serves as the Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(SplashActivity) looks up: binds through SplashActivityBinder.
 */
public class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
    @Override
    public Unbinder bind(Finder finder, SplashActivity target, Object source) {
        return new SplashActivityBinder<>(target, finder, source);
    }
}
