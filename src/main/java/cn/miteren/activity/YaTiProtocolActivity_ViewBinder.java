/*
 * Supplies ButterKnife with the binder for YaTiProtocolActivity; the Unbinder that bind returns is
 * the only handle for clearing the bindings later.
 */
package cn.miteren.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(YaTiProtocolActivity) looks up: binds through YaTiProtocolActivity_ViewBinding.
 */
public class YaTiProtocolActivity_ViewBinder implements ViewBinder<YaTiProtocolActivity> {
    @Override
    public Unbinder bind(Finder finder, YaTiProtocolActivity target, Object source) {
        // Builds a new binding on every call, so each ButterKnife.bind call yields its own
        // Unbinder.
        return new YaTiProtocolActivity_ViewBinding<>(target, finder, source);
    }
}
