package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Holds the BatteryService bound through BatteryService.LocalBinder. The cast throws
 * ClassCastException for any other binder. service is null until connected and again after a
 * disconnect.
 */
public class BatteryServiceConnection implements ServiceConnection {
	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		// Called when the connection with the service is established
		this.service = ((BatteryService.LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Received when the service unexpectedly disconnects.
		this.service = null;
	}
	protected BatteryService service;
	public BatteryService getService() { return service; }
}
