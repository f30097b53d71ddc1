/*
 * On each widget update, starts BatteryProService, then binds with a one-shot connection that
 * requests a big-widget refresh and unbinds. Starting first matters because the bind uses flags 0
 * and would not create the service; the base update runs afterwards.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.batteryindicator.BatteryProWidget;

public class BatteryProWidgetBig extends BatteryProWidget {

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		Context applicationContext = context.getApplicationContext();	
		Intent startIntent = new Intent(applicationContext, BatteryProService.class);		
		
		applicationContext.startService(startIntent);				
		
		BatteryProServiceWidgetBigConnection serviceConnection = 
				new BatteryProServiceWidgetBigConnection(applicationContext);		
		
		applicationContext.bindService(startIntent, serviceConnection, 0);		
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
