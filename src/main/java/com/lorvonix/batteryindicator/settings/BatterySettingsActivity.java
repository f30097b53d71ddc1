package com.lorvonix.batteryindicator.settings;

import android.os.Bundle;

import app.activity.BaseActivity;

/**
 * The settings screen: hosts BatterySettingsFragment as the content view.
 */
public class BatterySettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's view becomes the first child of the content view, where SettingsFragment
        // anchors its permission snackbar. After a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BatterySettingsFragment())
                    .commit();
        }
    }
}
