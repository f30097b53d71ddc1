package com.lorvonix.batteryindicator.settings;

import android.content.Intent;

import com.lorvonix.batteryindicator.BatteryService;
import com.lorvonix.batteryindicator.BatteryServiceConnection;

import settings.SettingsFragment;

/**
 * The app's settings: binds to BatteryService and makes it reload its settings after each change.
 */
public class BatterySettingsFragment extends SettingsFragment {

    protected BatteryServiceConnection serviceConnection;

    @Override
    protected void setupPreferences() {
        launchIntent = new Intent(requireContext(), BatteryService.class);
        serviceConnection = new BatteryServiceConnection();
    }

    @Override
    protected void setupSubclassPreferences() {
        // Flag 0 only attaches to a running service; startServiceIntent starts it and binds again.
        requireContext().bindService(launchIntent, serviceConnection, 0);
    }

    @Override
    protected void refreshPreferences() {
        BatteryService service = serviceConnection.getService();
        if (service != null) {
            service.refreshSettings();
        } else {
            // Not running: starting it loads the settings.
            startServiceIntent();
        }
    }

    @Override
    protected void unregisterListeners() {
        requireContext().unbindService(serviceConnection);
    }
}
