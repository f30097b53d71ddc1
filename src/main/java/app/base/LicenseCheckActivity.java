package app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Main screen with a Google Play licence check. The check starts a while after the screen opens;
 * when it refuses, a dialog offers buying (or retrying) and quitting. Leaving the screen either way
 * stops the screen's service and closes the screen. Dialog ids below 10 are this class's, the rest
 * go to BatteryInfoActivity.
 */
public abstract class LicenseCheckActivity extends BatteryInfoActivity {
    private static final String LOG_TAG = "LicenseCheck";

    /**
     * No key is shipped; the licensing stand-in reads none.
     */
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    private static final int ID_DIALOG_UNLICENSED = 0;
    private static final int ID_DIALOG_RETRY = 1;

    private static final long CHECK_DELAY = 2000;

    private final Handler licenseHandler = new Handler(Looper.getMainLooper());
    private LicenseChecker checker;
    private LicenseCheckerCallback checkerCallback;
    private boolean checkPending;

    private final Runnable checkLicense = new Runnable() {
        @Override
        public void run() {
            checkPending = false;
            checkerCallback = new CheckerCallback();
            checker = new LicenseChecker(LicenseCheckActivity.this, new StrictPolicy(), BASE64_PUBLIC_KEY);
            doCheck();
        }
    };

    /**
     * Starts the licence check after CHECK_DELAY. A check still waiting when the screen pauses
     * starts again when it resumes.
     */
    protected void startLicenseCheck() {
        checkPending = true;
        licenseHandler.postDelayed(checkLicense, CHECK_DELAY);
    }

    private void doCheck() {
        checker.checkAccess(checkerCallback);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id >= 10) {
            return super.onCreateDialog(id);
        }
        if (id != ID_DIALOG_UNLICENSED && id != ID_DIALOG_RETRY) {
            return null;
        }
        final boolean retry = id == ID_DIALOG_RETRY;
        return new AlertDialog.Builder(this)
                .setTitle(StringIds.unlicensed_dialog_title)
                .setMessage(retry ? StringIds.unlicensed_dialog_retry_body : StringIds.unlicensed_dialog_body)
                .setPositiveButton(retry ? StringIds.retry_button : StringIds.buy_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (retry) {
                                    doCheck();
                                } else {
                                    openStorePage();
                                    quit();
                                }
                            }
                        })
                .setNegativeButton(StringIds.quit_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quit();
                    }
                })
                .setCancelable(false)
                .create();
    }

    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app: the screen still closes
        }
    }

    private void quit() {
        stopService(getLaunchIntent());
        finish();
    }

    /**
     * Results after the screen began finishing are ignored; dialogs are shown on the UI thread.
     */
    private class CheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int reason) {
            if (!isFinishing()) {
                Log.i(LOG_TAG, "Allow the user access");
            }
        }

        @Override
        public void dontAllow(final int reason) {
            if (isFinishing()) {
                return;
            }
            Log.i(LOG_TAG, "Don't allow the user access");
            licenseHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(reason == Policy.RETRY ? ID_DIALOG_RETRY : ID_DIALOG_UNLICENSED);
                }
            });
        }

        @Override
        public void applicationError(int errorCode) {
            if (!isFinishing()) {
                // the checker was set up or called wrongly; access continues
                Log.i(LOG_TAG, "Application error: " + errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPending) {
            licenseHandler.removeCallbacks(checkLicense);
            licenseHandler.postDelayed(checkLicense, CHECK_DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        licenseHandler.removeCallbacks(checkLicense);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        licenseHandler.removeCallbacksAndMessages(null);
        if (checker != null) {
            checker.onDestroy();
        }
    }
}
