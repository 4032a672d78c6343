/*
 * ViewBinder for MessageFragment: each bind builds a new MessageFragmentBinding from the finder
 * and source view and returns it as the Unbinder.
 */
package cn.miteren.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Hands ButterKnife.bind(MessageFragment, View) to MessageFragmentBinding. */
public class MessageFragment_ViewBinder implements ViewBinder<MessageFragment> {
    @Override
    public Unbinder bind(Finder finder, MessageFragment target, Object source) {
        return new MessageFragmentBinding<>(target, finder, source);
    }
}
