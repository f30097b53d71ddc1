/*
 * Gives the boot receiver the component name of BatteryProService in this app's own package, so
 * that service is the one started.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;

public class BootCompletedProReceiver extends BootCompletedReceiver
{
	protected ComponentName getServiceName(Context context)
	{
		return new ComponentName(context.getPackageName(), BatteryProService.class.getName());
	}
}
