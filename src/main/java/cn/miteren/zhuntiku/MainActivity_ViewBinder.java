/*
 * Lets ButterKnife bind MainActivity. bind passes the target, the finder and the view source to a
 * new MainActivityBinding, and that binding object is the Unbinder the caller later uses to
 * release the views.
 */
package cn.miteren.zhuntiku;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(MainActivity) looks up: binds through MainActivityBinding.
 */
public class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
    @Override
    public Unbinder bind(Finder finder, MainActivity target, Object source) {
        return new MainActivityBinding<>(target, finder, source);
    }
}
