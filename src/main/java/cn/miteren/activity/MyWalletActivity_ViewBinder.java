/*
 * ButterKnife looks this class up by name for MyWalletActivity. bind returns the activity's binder
 * as its Unbinder.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Hands ButterKnife.bind(MyWalletActivity) to MyWalletActivityBinder. */
public class MyWalletActivity_ViewBinder implements ViewBinder<MyWalletActivity> {
    @Override
    public Unbinder bind(Finder finder, MyWalletActivity target, Object source) {
        return new MyWalletActivityBinder<>(target, finder, source);
    }
}
