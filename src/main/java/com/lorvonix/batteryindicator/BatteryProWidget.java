package com.lorvonix.batteryindicator;

import org.koin.java.KoinJavaComponent;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import app.base.RefreshOnBindConnection;

import kotlin.Lazy;

import servicestate.ServiceStateStore;

/**
 * The small widget. The running service draws it; an update asks the service for one push.
 */
public class BatteryProWidget extends AppWidgetProvider {

    protected Lazy serviceState = KoinJavaComponent.inject(ServiceStateStore.class);

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        // Binding is attempted only when the stored state says the service is enabled.
        if (((ServiceStateStore) serviceState.getValue()).isEnabled()) {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, BatteryService.class);
            ServiceConnection connection = new RefreshOnBindConnection(appContext);

            // A receiver's own context may not bind. Flag 0 does not create the service.
            appContext.bindService(intent, connection, 0);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
