/*
 * Binds a ZiKaoMySelfFragment by passing the target, the finder and the source to a new
 * ZiKaoMySelfFragmentBinding, returned as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Hands ButterKnife.bind(ZiKaoMySelfFragment, View) to ZiKaoMySelfFragmentBinding. */
public class ZiKaoMySelfFragment_ViewBinder implements ViewBinder<ZiKaoMySelfFragment> {
    @Override
    public Unbinder bind(Finder finder, ZiKaoMySelfFragment target, Object source) {
        return new ZiKaoMySelfFragmentBinding<>(target, finder, source);
    }
}
