package com.lorvonix.batteryindicator.permission.notifications;

import android.content.ComponentCallbacks;

import permissions.NotificationsPermissionManager;

import xa.a_2;

import ya.f0_2;
import ya.q_2;

/**
 * Supplies NotificationsPermissionManager for the activity's lazy field. The lookup goes through
 * the given ComponentCallbacks, and the activity passes null for both qualifier and parameters.
 */
public final class PermissionManagerProvider
        extends q_2 implements a_2 {
    public PermissionManagerProvider(
            ComponentCallbacks callbacks,
            mc.a_2 qualifier,
            a_2 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Runs on every call. Caching is left to the lazy holder that owns this provider.
     */
    @Override
    public final Object u() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        return vb.a_2.a(componentCallbacks)
                .e(f0_2.b(NotificationsPermissionManager.class),
                        qualifier, parameters);
    }

    final ComponentCallbacks callbacks;
    final mc.a_2 qualifier;
    final a_2 parameters;
}
