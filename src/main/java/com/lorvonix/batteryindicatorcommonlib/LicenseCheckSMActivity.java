/*
 * Runs a license check in an async task and falls back to a seven-day trial when no valid rights
 * come back. The trial start time is stored as a long in a private file named from the hex hash
 * code of the app id. When the trial has run out, a message box is shown at once; otherwise a
 * Timer shows it when the remaining time ends. Dismissing the message box stops the mServiceIntent
 * service and finishes the activity.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorvonix.batteryindicatorpro.LicenseCheckAsyncTask;
import com.welnerel.slidelock.License;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

//WelneRel license check
public abstract class LicenseCheckSMActivity extends BatteryActivity
{
	/**
	 * The 7l literal makes the product a long, giving 604,800,000 ms.
	 */
	private static final long TRIAL_ALLOW_MAX = 7l * 24l * 3600 * 1000; //7 days in milliseconds - 1 week

	/**
	 * Because this field is static, a call made while a check is still running starts no second
	 * task, even from another instance.
	 */
	private static AsyncTask licenseCheck = null;

	// Initialize and start license check operation.
	protected void checkLicense()
	{
		if (licenseCheck==null) {
        	licenseCheck = new LicenseCheckAsyncTask(this,"Fulmine Battery Ind Pro") {
        		public void onPostExecute(License.Rights result) {
        			if (result==null) {
						/* In case no valid license has been found, store the time the
							program was fist started and if the 'trial' period exceeds - shut it down */
						onLicenseNOK("Fulmine Battery Ind Pro");
        			} else {
						/* Clean up */
						File trialTS = getFileStreamPath(Integer.toHexString("Fulmine Battery Ind Pro".hashCode()) + "_trial.ts");
						// The file name must match the one that onLicenseNOK and markFirstRun use;
						// once it is deleted, a later failed check starts a fresh trial.
						trialTS.delete();
					}
        			// Clearing the field lets the next checkLicense call start a new task.
        			licenseCheck = null;
    			}
			}.execute();
		}
	}

	/* Called when license check was not passed
		Will pass if the 'trial' period has not expired */
	private void onLicenseNOK(String appId)
	{
		FileInputStream fis = null;

		try
		{
			fis = openFileInput(Integer.toHexString(appId.hashCode()) + "_trial.ts");
			DataInputStream dis = new DataInputStream(fis);
			long firstStart = dis.readLong();

			// Example: a first start two days ago gives 172,800,000 ms elapsed, which is below the
			// limit, so the shutdown is scheduled 432,000,000 ms (five days) ahead.
			long timeElapsed = System.currentTimeMillis() - firstStart;
			if(timeElapsed >= TRIAL_ALLOW_MAX) //'trial' period finished
			{
				new MessageBox(this, getString(com.google.android.vending.licensing.R.string.app_name), getString(R.string.license_failed))
					.show(new DialogInterface.OnDismissListener()
					{
						public void onDismiss(DialogInterface unused)
						{
							stopService(mServiceIntent);
							finish();
						}
					});
			}
			else scheduleShutDown(TRIAL_ALLOW_MAX - timeElapsed);
		}
		catch(FileNotFoundException fne)
		{
			// When the file is missing, this is treated as the first failed check: the current
			// time is recorded and the full trial is granted.
			markFirstRun(appId);
			scheduleShutDown(TRIAL_ALLOW_MAX);
		}
		catch(IOException ie) { ie.printStackTrace(); }
		finally
		{
			if(fis != null) try { fis.close(); } catch(IOException e) { }
		}
	}

	private Timer shutdown = null;
	
	private synchronized void scheduleShutDown(long delay)
	{
		// Cancelling any earlier timer keeps only the latest shutdown pending.
		if(shutdown != null) shutdown.cancel();
		shutdown = new Timer();
		shutdown.schedule(new TimerTask()
			{
				public void run()
				{
					// TimerTask runs on the timer's background thread, so the dialog is posted to
					// the UI thread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							new MessageBox(LicenseCheckSMActivity.this, LicenseCheckSMActivity.this.getString(com.google.android.vending.licensing.R.string.app_name),
								LicenseCheckSMActivity.this.getString(R.string.license_failed)).show(new DialogInterface.OnDismissListener()
								{
									public void onDismiss(DialogInterface unused)
									{
										stopService(mServiceIntent);
										finish();
									}
								});
						}
					});
				}
			}
		  , delay);
	}

	private void markFirstRun(String appId)
	{
		long now = System.currentTimeMillis();
		FileOutputStream fos = null;

		try
		{
			fos = openFileOutput(Integer.toHexString(appId.hashCode()) + "_trial.ts",
				Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			// This writes the 8-byte long that onLicenseNOK reads back with readLong.
			dos.writeLong(now);
		}
		catch(FileNotFoundException fnfe) { fnfe.printStackTrace(); }
		catch(IOException ie) { ie.printStackTrace(); }
		finally
		{
			if(fos != null) try { fos.close(); } catch(IOException e) { }
		}
	}
}
