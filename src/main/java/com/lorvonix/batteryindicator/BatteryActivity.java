/*
 * Main screen that gets its charge estimate and its charging and discharging records from a bound
 * BatteryService rather than holding them itself. setupViews stores the service launch intent and
 * builds the connection, updateLayout binds with it, and releaseResources unbinds the same
 * connection. Once the service connects, the update and retry runnables are posted to the UI
 * thread. The stats getters read through the connection's service, and isActivityVisible reports
 * whether that service is present.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import app.base.BasePopupMenu;
import app.base.ChargeEstimate;
import app.base.ChargeRecord;
import app.base.LicenseCheckActivity;
import app.base.MainPopupMenu;
import app.base.ViewIds;

import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;

import ui.theme.ThemeSetup;

import app.ui.StoreLinks;

public class BatteryActivity extends LicenseCheckActivity {

    /**
     * Created in setupViews; the same instance is used to bind in updateLayout and to unbind in
     * releaseResources, so setupViews has to run before either of them.
     */
    protected BatteryServiceConnection serviceConnection;

    @Override
    protected void openRatingPage() {
        StoreLinks.openRateApp(this);
    }

    @Override
    protected void updateLayout() {
        // Flags of 0 leave out BIND_AUTO_CREATE, so this binding only connects to a service that
        // is already running and never starts one.
        bindService(getLaunchIntent(), serviceConnection, 0);
    }

    @Override
    protected void setupViews() {
        setLaunchIntent(new Intent(this, BatteryService.class));

        serviceConnection = new BatteryServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The inherited handling runs first; after it, the update runnable is queued ahead
                // of the retry runnable, and both run on the UI thread.
                super.onServiceConnected(className, service);

                runOnUiThread(getUpdateRunnable());
                runOnUiThread(getRetryRunnable());
            }
        };
    }

    @Override
    protected Intent getAboutIntent() {
        return new Intent(this, AboutActivity.class);
    }

    @Override
    protected ChargeEstimate getBatteryStats() {
        return serviceConnection.getService().getEstimate();
    }

    @Override
    protected ChargeRecord getDischargeStats() {
        return serviceConnection.getService().getDischargingRecord();
    }

    @Override
    protected void releaseResources() {
        unbindService(serviceConnection);
    }

    @Override
    protected ChargeRecord getChargeTimeStats() {
        return serviceConnection.getService().getChargingRecord();
    }

    @Override
    protected BasePopupMenu createOptionsMenu() {
        return new MainPopupMenu(this, findViewById(ViewIds.menuButton));
    }

    @Override
    protected Intent getLikeIntent() {
        return new Intent(this, LikeItActivity.class);
    }

    @Override
    protected Intent getSettingsIntent() {
        return new Intent(this, BatterySettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeSetup.apply(this);

        super.onCreate(savedInstanceState);

        startLicenseCheck();
    }

    @Override
    protected boolean isActivityVisible() {
        // Checks for a connected service rather than for window state, so this stays false until
        // the bind made in updateLayout connects.
        return serviceConnection.getService() != null;
    }

    public void showAbout(View view) {
        showAboutWindow(view);
    }

    @Override
    public void showTranslationsWindow(View view) {
        startActivity(new Intent(this, TranslationsActivity.class));
    }
}
