/*
 * Widget provider that, on each update, checks the injected service state store. If the service is
 * enabled, it binds BatteryService so that an UpdateOnBindConnection can act once it connects. The
 * inherited update runs in either case.
 */
package com.lorvonix.batteryindicator;

import org.koin.java.KoinJavaComponent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import app.base.UpdateOnBindConnection;

import kotlin.Lazy;

import servicestate.ServiceStateStore;

public class BatteryProWidgetBig extends BatteryProWidget {

    /**
     * Koin's inject gives a lazy handle; the store is resolved on the first getValue inside
     * onUpdate.
     */
    protected Lazy serviceStateStore = KoinJavaComponent.inject(ServiceStateStore.class);

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        boolean serviceEnabled = ((ServiceStateStore) serviceStateStore.getValue()).isEnabled();

        if (serviceEnabled) {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, BatteryService.class);
            ServiceConnection connection = new UpdateOnBindConnection(appContext);

            // Flags of 0 do not create the service, so this binding only connects if the service
            // is already running. The application context is used because a receiver's own context
            // does not allow binding.
            appContext.bindService(intent, connection, 0);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
