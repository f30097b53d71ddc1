/*
 * One-shot connection: once connected, it asks the service for a big widget refresh and then
 * unbinds itself through the context given at construction, which must be the one that bound it.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

public class BatteryProServiceWidgetBigConnection extends BatteryProServiceConnection {
	
	protected Context mContext;
	
	@Override
    public void onServiceConnected(ComponentName className, IBinder service) {			
		super.onServiceConnected(className, service);
	
		mService.requestWidgetBigUpdate();		
		
		mContext.unbindService(this);
    }		
	
	public BatteryProServiceWidgetBigConnection(Context context) {
		mContext = context;
	}
	
}
