/*
 * Points the inherited widget-refresh receiver at BatteryService, building the component from the
 * running package name and the service's class name.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;

import app.base.WidgetRefreshReceiver;

public class AppUpdateReceiver extends WidgetRefreshReceiver {

    @Override
    protected ComponentName getTargetComponent(Context context) {
        return new ComponentName(context.getPackageName(), BatteryService.class.getName());
    }
}
