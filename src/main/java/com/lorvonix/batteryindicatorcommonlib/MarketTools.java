package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

public class MarketTools {

	private final static boolean isApplicationIstalledByPackageName(Context context, String packageName) {
		
		final PackageManager pm = context.getPackageManager(); 
		// Flag 0 asks for no extra package details. The list is scanned until the first equal
		// package name, so a null name or a null list yields false.
		final List<PackageInfo> list = pm.getInstalledPackages(0);
		boolean isInstalled = false;
		if(list != null && packageName != null) {
			for(PackageInfo p : list) {
				if(packageName.equals(p.packageName)) {
					isInstalled = true;
					break;
				}
			}
		}
		
		return isInstalled; 
	}
	
	/**
	 * True only if the package "com.welnerel.sam.manager" is installed on this device.
	 */
	public final static boolean isSAMInstalled(Context context) {
		return isApplicationIstalledByPackageName(context, "com.welnerel.sam.manager");
	}
	
	public final static void buy(Context context) {
		// Both branches open the pro package's page. Unlike rateFree and ratePro, nothing here
		// catches a failure to start the activity, so it reaches the caller.
		if (ApkConfig.TARGET_MARKET == ApkConfig.TargetMarket.SAMSUNG_APPS) {
			Intent intent = new Intent();
			intent.setData(Uri.parse("samsungapps://ProductDetail/com.lorvonix.batteryindicatorpro"));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, such as
			// a service or application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorvonix.batteryindicatorpro"));
			context.startActivity(browserIntent);
		}
	}
	
	public final static void rateFree(Context context) {
		// Any exception from either branch is swallowed, such as no installed app handling the
		// URI, so the call then simply does nothing.
		try {
			if (ApkConfig.TARGET_MARKET == ApkConfig.TargetMarket.SAMSUNG_APPS) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("samsungapps://ProductDetail/com.lorvonix.batteryindicator"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.lorvonix.batteryindicator"));
				context.startActivity(intent);
			}
		} catch (Exception eaten) { }
	}
	
	public final static void ratePro(Context context) {
		try {
			if (ApkConfig.TARGET_MARKET == ApkConfig.TargetMarket.SAMSUNG_APPS) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("samsungapps://ProductDetail/com.lorvonix.batteryindicatorpro"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.lorvonix.batteryindicatorpro"));
				context.startActivity(intent);
			}
		} catch (Exception eaten) { }
	}
	
}
