/*
 * Welcome step shown while a widget is being placed. onCreate first sets a cancelled result. On
 * acceptance, if the launch intent has extras, BatteryService is started in the foreground, bound
 * twice with a refresh connection and an update connection, and the result is changed to OK
 * carrying the same widget id. Declining stops the service.
 */
package com.lorvonix.batteryindicator;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.base.RefreshOnBindConnection;
import app.base.UpdateOnBindConnection;

import com.lorvonix.tools.ui.WelcomeScreenActivity;

public class WidgetConfigurationActivityWelcome extends WelcomeScreenActivity {

    @Override
    protected boolean isFinishOnAccept() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // If the extra is missing, the id is INVALID_APPWIDGET_ID, and that value is still
            // echoed back in the result.
            int appWidgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Context context = getApplicationContext();
            Intent serviceIntent = new Intent(context, BatteryService.class);

            // The service is started first because the binds below use flags of 0, which only
            // connect to a service that is already running.
            ContextCompat.startForegroundService(context, serviceIntent);

            context.bindService(serviceIntent, new RefreshOnBindConnection(context), 0);
            context.bindService(serviceIntent, new UpdateOnBindConnection(context), 0);

            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);

            // Returning the widget id with RESULT_OK confirms the widget placement.
            setResult(RESULT_OK, resultValue);
        }

        // Also returned when there are no extras. In that case no result is set here or in
        // onCreate, so the activity finishes with the default cancelled result.
        return true;
    }

    @Override
    protected void onDeclined() {
        stopService(
                new Intent(this, BatteryService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int appWidgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);
            // RESULT_CANCELED is set up front so leaving without accepting cancels the widget
            // placement; before super.onCreate, which accepts at once when the terms were accepted
            // before.
            setResult(RESULT_CANCELED, resultValue);
        }

        super.onCreate(savedInstanceState);
    }
}
