/*
 * Builds the version label shown for the app: the installed package's versionName, then a space
 * and a market suffix when TARGET_MARKET is Samsung Apps ("SA") or SlideMe ("SM"). The market is
 * fixed at compile time, and the singleton holds no state.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkConfig {
	
	public static final TargetMarket TARGET_MARKET = TargetMarket.GOOGLE_PLAY;
	
	
	public static enum TargetMarket { GOOGLE_PLAY, SLIDE_ME, SAMSUNG_APPS };
	private static final ApkConfig mInstance = new ApkConfig();
	
	private ApkConfig() {		
	}
	
	
	public static ApkConfig getInstance() {
		return mInstance;		
	}
	
	
	public static String getApkVersionName(Context context) {
		String ret = ""; 
		
		try {		
			ret =
				context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {			
			// If the package lookup fails, the empty string is returned without any suffix.
			return ret;
		}
		
		String versionSuffix = getApkVersionSuffix();
		
		if (versionSuffix.length() > 0) {
			ret += " " + versionSuffix;
		}
		
		return ret;
	}
	
	public static String getApkVersionSuffix() {
		String ret = "";
		
		if (TARGET_MARKET == TargetMarket.SAMSUNG_APPS) {		
			ret += "SA";
		} else if (TARGET_MARKET == TargetMarket.SLIDE_ME) {		
			ret += "SM";
		}
		
		return ret;
	}
	
}
