/*
 * Reads the extras of a battery status intent and turns them into numbers or localized display
 * strings. Every getter reads mIntent, so an intent must come through the two-argument constructor
 * or setIntent before any call. Temperature units come from the default shared preferences.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

public class BatteryReadableInformation {
	
	
	private Context mContext;
	private Intent mIntent;
	
	
	public BatteryReadableInformation(Context context) {
		mContext = context;		
		mIntent = null;		
	}
	
	public BatteryReadableInformation(Context context, Intent intent) {
		mContext = context;		
		mIntent = intent;		
	}
	
	public void setIntent(Intent intent) {
		mIntent = intent;
	}
	
	public int getLevel() {		
		// Scales the raw reading to a percentage with integer division, e.g. 45 of 50 gives 90; a
		// missing level or a non-positive scale yields -1.
		int rawlevel = mIntent.getIntExtra("level", -1);
        int scale = mIntent.getIntExtra("scale", -1);        
        int level = -1;
        
        if (rawlevel >= 0 && scale> 0) {
            level = rawlevel * 100 / scale;
        }
        
        return level;
	}
	
	public int getStatusId() {		
		int ret = mIntent.getIntExtra("status", -1);	
		
		if (ret == BatteryManager.BATTERY_STATUS_NOT_CHARGING) { 
			ret = BatteryManager.BATTERY_STATUS_DISCHARGING; // To avoid adding readable strings for not charging
		}
		
		return ret;
	}
	
	public String getStatus() {
		String statusReadable;
        
        int status = mIntent.getIntExtra("status", -1);
        
        // Not charging shares the discharging text, and both the unknown status and any unlisted
        // value fall back to the unknown text.
        switch (status) {
           case BatteryManager.BATTERY_STATUS_UNKNOWN: {
        	   statusReadable = mContext.getString(R.string.bat_status_unknown);
        	   break;
           }
           case BatteryManager.BATTERY_STATUS_CHARGING: {
        	   statusReadable = mContext.getString(R.string.bat_status_charging);
        	   break;
           }
           case BatteryManager.BATTERY_STATUS_DISCHARGING:
           case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
        	   statusReadable = mContext.getString(R.string.bat_status_discharging);
        	   break;
           }
           case BatteryManager.BATTERY_STATUS_FULL: {
        	   statusReadable = mContext.getString(R.string.bat_status_full);
        	   break;
           }
           default: {
        	   statusReadable = mContext.getString(R.string.bat_status_unknown);
        	   break;
           }
        }
						
		return statusReadable;
	}
	
	public String getStatusEx() {
		
		int plugged = mIntent.getIntExtra("plugged", -1);
        
        String statusReadableEx = getStatus();
        
        // Only AC and USB add a source in parentheses; any other plugged value, a missing one
        // included, leaves the plain status.
        switch (plugged) {
           case BatteryManager.BATTERY_PLUGGED_AC: {
        	   statusReadableEx += " (" + mContext.getString(R.string.bat_plugged_ac) + ")";
        	   break;
           }
           case BatteryManager.BATTERY_PLUGGED_USB: {
        	   statusReadableEx += " (" + mContext.getString(R.string.bat_plugged_usb) + ")";
        	   break;
           }
        }               		
		
		return statusReadableEx;
	}
	
	public boolean isPlugged() {
		// A missing extra defaults to 0 and so counts as unplugged; any positive plug type counts
		// as plugged.
		return mIntent.getIntExtra("plugged", 0) > 0;
	}
	
	public String getPlugged() {
		
		String pluggedReadable;
		
        int plugged = mIntent.getIntExtra("plugged", -1);
                
        // Any value other than AC or USB, missing included, is shown as unplugged, unlike
        // isPlugged, which treats every positive value as plugged.
        switch (plugged) {
           case BatteryManager.BATTERY_PLUGGED_AC: {
        	   pluggedReadable = mContext.getString(R.string.bat_plugged_ac);
        	   break;
           }
           case BatteryManager.BATTERY_PLUGGED_USB: {
        	   pluggedReadable = mContext.getString(R.string.bat_plugged_usb);
        	   break;
           }
           default: {
        	   pluggedReadable = mContext.getString(R.string.bat_unplugged);
        	   break;
           }
        }
            
		
		return pluggedReadable;
	}
	
	public String getTemperature() {
		
		int temp = mIntent.getIntExtra("temperature", -1);
		
		String tempReadable;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// The extra is in tenths of a degree Celsius, e.g. 312 gives "31.2 °C". Any units setting
		// other than "C" gives Fahrenheit: 312 * 9 / 5.0 = 561.6, rounded to 562, divided by 10 to
		// 56.2, plus 32 gives "88.2 °F".
		if (sharedPreferences.getString("temperature_units", "C").equals("C")) {
			tempReadable = ((double)temp) / 10 + " \u00B0C";
		} else {	
			tempReadable = (Math.round(temp * 9 / 5.0) / 10.0 + 32.0) + " \u00B0F";
		}		
		
		return tempReadable;
	}
	
	public String getVoltage() {		
		int volt = mIntent.getIntExtra("voltage", -1);		
		
		// The extra is in millivolts, e.g. 4123 gives "4.123 V"; a missing value shows as -0.001
		// V.
		return ((double)volt) / 1000 + " V";
	}
	
	public String getHealth() {
		
		String healthReadable;
		int health = mIntent.getIntExtra("health", -1);
				
		// The unknown health code and any unlisted value both map to the unknown text.
		switch (health) {
			case BatteryManager.BATTERY_HEALTH_GOOD: {
			   healthReadable = mContext.getString(R.string.bat_health_good);
			   break;
			}
			case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
			   healthReadable = mContext.getString(R.string.bat_health_overheat);
			   break;
			}
			case BatteryManager.BATTERY_HEALTH_DEAD: {
			   healthReadable = mContext.getString(R.string.bat_health_dead);
			   break;
			}
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
			   healthReadable = mContext.getString(R.string.bat_health_over_voltage);
			   break;
			}
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
			   healthReadable = mContext.getString(R.string.bat_health_unspecified_failure);
			   break;
			}
			case BatteryManager.BATTERY_HEALTH_UNKNOWN: 
		    default: {
		       healthReadable = mContext.getString(R.string.bat_health_unknown);
		       break;
			}
		}
				
		return healthReadable;
	}
	
	public String getTechnology() {
		// Returns null when the intent lacks this extra.
		return mIntent.getStringExtra("technology");
	}
		

}
