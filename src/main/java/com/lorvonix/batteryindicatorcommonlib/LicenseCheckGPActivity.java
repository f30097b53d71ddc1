package com.lorvonix.batteryindicatorcommonlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.FulmineManagedPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Activity that checks the application license with Google Play
 * Application Licensing (LVL) and asks unlicensed users to buy the app or quit.
 */
public abstract class LicenseCheckGPActivity extends BatteryActivity
{
	private static final String LOG_TAG = "LICENSE_GP_CHECK";

	/*
	 * Here you should enter the public key for your application, as a String.
	 * This can be obtained from the publisher site once you have registered
	 * your application.
	 */
	private static final String BASE64_PUBLIC_KEY ="YOUR_BASE64_PUBLIC_KEY";

	/*
	 * Replace these bytes with your own random salt.
	 */
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final int ID_DIALOG_UNLICENSED = 0;
	private static final int ID_DIALOG_RETRY = 1;

	/* Reason code sent by the licensing policy when the check should be retried */
	private static final int POLICY_RETRY = 291;

	// A handler on the UI thread.
	private Handler mHandler;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;

	private Runnable mCheckLicense;

	/**
	 * Initialize and start license check operation.
	 */
	protected void checkLicense() {

		// The handler is bound to the calling thread, so checkLicense must be called on the UI
		// thread for the dialogs posted below to show.
		mHandler = new Handler();

		mCheckLicense = new Runnable()
		{
			public void run()
			{
				String deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

				/*
				 * Be careful with ANDROID_ID and constant results across
				 * multiple vendors' applications. ANDROID_ID can vary depending
				 * on device wipe or Google account changing.
				 */
				TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String tmpId = manager.getDeviceId();
				if (tmpId != null)
				{
					deviceId += tmpId;
				}
				mLicenseCheckerCallback = new MyLicenseCheckerCallback();
	
				/*
				 * Construct the LicenseChecker with a policy.
				 */
				mChecker = new LicenseChecker(LicenseCheckGPActivity.this,
					new FulmineManagedPolicy(LicenseCheckGPActivity.this,
					new AESObfuscator(SALT, getPackageName(), deviceId)),
					BASE64_PUBLIC_KEY // Your public licensing key.
					);

				doCheck();
			}
		};

		// The check starts after 2 seconds. If the activity pauses first, onPause removes the
		// pending check.
		mHandler.postDelayed(mCheckLicense, 2000);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		final boolean bRetry;
		Dialog dialog = null;

		// IDs from 10 upward are passed to the parent activity. This class builds only IDs 0 and
		// 1, and any other ID returns null.
		if(id >= 10)
		{
			dialog = super.onCreateDialog(id);
		}
		else if(id == ID_DIALOG_UNLICENSED || id == ID_DIALOG_RETRY)
		{
			bRetry = id == ID_DIALOG_RETRY;

			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(
					bRetry ? R.string.unlicensed_dialog_retry_body
						: R.string.unlicensed_dialog_body)
				.setPositiveButton(
					bRetry ? R.string.retry_button : R.string.buy_button,
					new DialogInterface.OnClickListener()
					{
						final boolean mRetry = bRetry;
		
						public void onClick(DialogInterface dialog, int which)
						{
							// Retrying reuses the existing checker and callback.
							if(mRetry) doCheck();
							else
							{
								Intent marketIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getPackageName()));
								LicenseCheckGPActivity.this.startActivity(marketIntent);
								// Both the buy button and the quit button stop the service started
								// with mServiceIntent before finishing.
								stopService(mServiceIntent);
								finish();
							}
						}
					})

				.setNegativeButton(R.string.quit_button,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							stopService(mServiceIntent);
							finish();
						}
					}).setCancelable(false).create();
		}
		return dialog;
	}

	private class MyLicenseCheckerCallback implements LicenseCheckerCallback
	{
		/**
		 * Results that arrive after the activity began finishing are ignored. All UI work is
		 * posted through mHandler.
		 */
		public void allow(int reason)
		{
			if (isFinishing())
			{
				return;
			}
            displayResult("Allow the user access");
		}

		public void dontAllow(int reason)
		{
			if (isFinishing())
			{
				return;
			}
			displayResult("Don't allow the user access");
			// Only the policy's retry reason offers "Try again"; every other refusal offers buying
			// instead.
			displayDialog(reason == POLICY_RETRY);
		}

		public void applicationError(int errorCode)
		{
			if (isFinishing())
			{
				return;
			}
			// This is a polite way of saying the developer made a mistake
			// while setting up or calling the license checker library.
			// Please examine the error code and fix the error.
			String result = String.format(
				"Application error: %1$s", errorCode);
			displayResult(result);
		}
	}

	/**
	 * Called in order to perform license check
	 */
	private void doCheck()
	{
		// mChecker and mLicenseCheckerCallback are set only once the delayed runnable from
		// checkLicense has run.
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	/**
	 * Logs the result of the license check on the UI thread.
	 * 
	 * @param result message to log
	 */
	private void displayResult(final String result)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				Log.i(LOG_TAG, "displayResult(): " + result);
			}
		});
	}

	/**
	 * Display message box on UI thread.
	 * 
	 * @param showRetry whether dialog should provide "Try again" button
	 */
	private void displayDialog(final boolean showRetry)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				showDialog(showRetry ? ID_DIALOG_RETRY : ID_DIALOG_UNLICENSED );
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		mHandler.removeCallbacks(mCheckLicense);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mChecker stays null if the delayed check never ran.
		if (mChecker != null)
			mChecker.onDestroy();
	}
}
