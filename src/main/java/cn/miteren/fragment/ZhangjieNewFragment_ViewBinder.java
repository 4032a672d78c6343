/*
 * Binds a ZhangjieNewFragment by creating a ZhangjieNewFragmentBinding from the target, the finder
 * and the source, and returns it as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(ZhangjieNewFragment, View) looks up: binds through
 * ZhangjieNewFragmentBinding.
 */
public class ZhangjieNewFragment_ViewBinder implements ViewBinder<ZhangjieNewFragment> {
    @Override
    public Unbinder bind(Finder finder, ZhangjieNewFragment target, Object source) {
        return new ZhangjieNewFragmentBinding<>(target, finder, source);
    }
}
