/*
 * Holds the BatteryProService taken from its local binder while bound and resets it to null on
 * disconnect; the cast only works for same-process BatteryProService bindings.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BatteryProServiceConnection implements ServiceConnection {
	
	protected BatteryProService mService;
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {        			
		mService = ((BatteryProService.LocalBinder) service).getService();			
    }		
	
	@Override
    public void onServiceDisconnected(ComponentName className) {
		mService = null;
    }
	
	public BatteryProService getService() {
		return mService;
	}
	
}
