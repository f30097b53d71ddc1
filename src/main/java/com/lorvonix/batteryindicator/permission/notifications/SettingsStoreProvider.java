/*
 * Each call resolves a NotificationsPermissionSettings from the Koin scope of the stored component
 * callbacks, passing the stored qualifier and parameters. The activity wraps it in a synchronized
 * lazy, so the lookup runs once per activity.
 */
package com.lorvonix.batteryindicator.permission.notifications;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import android.content.ComponentCallbacks;

import settings.NotificationsPermissionSettings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

public final class SettingsStoreProvider extends Lambda implements Function0 {
    public SettingsStoreProvider(
            ComponentCallbacks callbacks,
            Qualifier qualifier,
            Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // The activity builds this provider with null qualifier and parameters, so neither is
        // given to the lookup.
        return AndroidKoinScopeExtKt.getKoinScope(callbacks)
                .get(Reflection.getOrCreateKotlinClass(NotificationsPermissionSettings.class),
                        qualifier, parameters);
    }

    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;
}
