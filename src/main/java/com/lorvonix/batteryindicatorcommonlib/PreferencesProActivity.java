/*
 * Connects the settings screen to BatteryProService through a BatteryProServiceConnection, which
 * setServiceIntent creates together with the intent.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;

public class PreferencesProActivity extends PreferencesActivity {

	protected BatteryProServiceConnection mServiceConnection;
	
	@Override
	protected void refreshService() {
		
		// When getService() returns null the refresh call throws, and the catch starts and binds
		// the service instead.
		try {
			mServiceConnection.getService().refresh();
		}
		// refresh failed, probably service is not running, so start it
		catch (Exception e) {
			// this will also bind the service
			startBatteryService();
		}
	}

	@Override
	protected boolean isServiceRunning() {
		return mServiceConnection.getService() != null;
	}

	@Override
	protected void setServiceIntent() {
		mServiceIntent = new Intent(this, BatteryProService.class);
		mServiceConnection = new BatteryProServiceConnection();
	}

	@Override
	protected void bindBatteryService() {
		// Flags 0 means no auto-create, so the connection attaches only once the service is
		// running.
		bindService(mServiceIntent, mServiceConnection, 0);
	}

	@Override
	protected void unbindBatteryService() {
		unbindService(mServiceConnection);
	}
}
