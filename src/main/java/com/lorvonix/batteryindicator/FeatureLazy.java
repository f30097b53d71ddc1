package com.lorvonix.batteryindicator;

import android.content.ComponentCallbacks;

import app.crashreport.InitializeCrashReportingUseCase;

import ya.f0_2;
import ya.q_2;

/**
 * Looks InitializeCrashReportingUseCase up through componentCallbacks. The qualifier and
 * parameters may be null. Each call to u() repeats the lookup.
 */
public final class FeatureLazy extends q_2 implements xa.a_2 {
    final ComponentCallbacks componentCallbacks;
    final mc.a_2 qualifier;
    final xa.a_2 parameters;

    public FeatureLazy(ComponentCallbacks componentCallbacks, mc.a_2 qualifier, xa.a_2 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object u() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        return vb.a_2.a(componentCallbacks).e(f0_2.b(InitializeCrashReportingUseCase.class), qualifier, parameters);
    }
}
