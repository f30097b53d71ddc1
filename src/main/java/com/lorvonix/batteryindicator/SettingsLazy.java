package com.lorvonix.batteryindicator;

import android.content.ComponentCallbacks;

import preferences.SettingsStore;

import ya.f0_2;
import ya.q_2;

/**
 * Looks SettingsStore up through componentCallbacks. The qualifier and parameters are passed
 * through and may be null. Each call to u() repeats the lookup.
 */
public final class SettingsLazy extends q_2 implements xa.a_2 {
    final ComponentCallbacks componentCallbacks;
    final mc.a_2 qualifier;
    final xa.a_2 parameters;

    public SettingsLazy(ComponentCallbacks componentCallbacks, mc.a_2 qualifier, xa.a_2 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object u() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        return vb.a_2.a(componentCallbacks).e(f0_2.b(SettingsStore.class), qualifier, parameters);
    }
}
