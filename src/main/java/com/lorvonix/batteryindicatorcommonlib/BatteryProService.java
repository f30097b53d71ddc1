/*
 * Adds local binding and the pro widget updaters to BatteryService. In-process clients bind and
 * get this instance through LocalBinder. Each widget refresh first passes the current text
 * background visibility to its updater, then pushes level, time left, color and estimating state,
 * so initWidgetUpdaters must have run first.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BatteryProService extends BatteryService {

	private final IBinder mBinder = new LocalBinder();
	
	protected ProWidgetUpdater mWidgetUpdater;
	protected ProWidgetBigUpdater mWidgetBigUpdater;    
	
	
	/**
	 * Returns the service object itself, so callers must run in the same process.
	 */
	public class LocalBinder extends Binder {
		public BatteryProService getService() {
            return BatteryProService.this;
        }
    }
	
	
	@Override
	public IBinder onBind(Intent intent) {		
		return mBinder;
	}


	@Override
	protected void setMainActivityIntent() {
		mMainActivity = new Intent(mContext, BatteryProActivity.class);				
	}


	@Override
	protected void initWidgetUpdaters() {
		mWidgetUpdater = new ProWidgetUpdater(getApplicationContext());
		mWidgetBigUpdater = new ProWidgetBigUpdater(getApplicationContext());
	}


	@Override
	protected void updateWidgetsSmall(int level, long timeLeft,
			boolean isEstimating, int colorId) {
		mWidgetUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
		mWidgetUpdater.update(level, timeLeft, colorId, isEstimating);
	}


	@Override
	protected void updateWidgetsBig(int level, long timeLeft,
			boolean isEstimating, int colorId) {
		mWidgetBigUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
		mWidgetBigUpdater.update(level, timeLeft, colorId, isEstimating);
	}	
}
