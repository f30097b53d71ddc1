/*
 * On any broadcast it receives, this receiver starts the service that a subclass names through
 * getServiceName.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class BootCompletedReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		ComponentName comp = getServiceName(context);
		// The intent carries only an explicit component, so exactly the service named by the
		// subclass is started.
		context.startService(new Intent().setComponent(comp));
	}

	protected abstract ComponentName getServiceName(Context context);
}
