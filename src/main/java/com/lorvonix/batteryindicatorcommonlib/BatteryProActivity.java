/*
 * Connects the shared battery screen of LicenseCheckGPActivity to BatteryProService.
 * setServiceIntent creates both the service intent and the connection, so it has to run before any
 * bind, and every data getter reads through that connection. Once the service connects, the
 * time-info and last-times updates are posted to the UI thread; onCreate starts the license check
 * after the base setup.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.SeekBar;

public class BatteryProActivity extends LicenseCheckGPActivity {	
	
	protected BatteryProServiceConnection mServiceConnection;
	
	
	@Override
	protected StatusTimeInfo getLastDischargingInfo() {
		// getService() is null before connection and after disconnection, so these getters need a
		// connected service; isServiceConnected tests exactly that condition.
		return mServiceConnection.getService().getLastDischargingInfo();		
	}


	@Override
	protected StatusTimeInfo getLastChargingInfo() {
		return mServiceConnection.getService().getLastChargingInfo();
	}


	@Override
	protected TimeEstimator getEstimator() {
		return mServiceConnection.getService().getEstimator();
	}


	@Override
	protected void bindBatteryService() {		
		// Flags 0 omit BIND_AUTO_CREATE, so this binds only to a service that is already running.
		bindService(mServiceIntent, mServiceConnection, 0);
	}


	@Override
	protected void unbindBatteryService() {
		unbindService(mServiceConnection);		
	}


	@Override
	protected void setServiceIntent() {		
		mServiceIntent = new Intent(this, BatteryProService.class);	
		
		mServiceConnection = new BatteryProServiceConnection() {
			
			@Override
		    public void onServiceConnected(ComponentName className, IBinder service) {
				super.onServiceConnected(className, service);			        				
				runOnUiThread(mUpdateTimeInfo);				
				runOnUiThread(mUpdateLastTimes);						
		    }						
		};	
	}
	
	
	@Override
	protected void testOnReceive(SeekBar seekBar, boolean state) {
		mServiceConnection.getService().testOnReceive(getApplicationContext(), 
			getIntent(), seekBar.getProgress(), state);										
	}


	@Override
	protected Intent getPreferencesIntent() {
		return new Intent(this, PreferencesProActivity.class);
	}


	@Override
	protected boolean isServiceConnected() {		
		return mServiceConnection.getService() != null;
	}


	@Override
	protected void rateApp() {
		MarketTools.ratePro(this);
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		checkLicense();
	}
	
	public void showAbout(View view) {
		showDialog(DIALOG_ABOUT);
	}
}
