package com.lorvonix.batteryindicator.settings;

import android.os.Bundle;

import com.lorvonix.tools.localization.LocalizedActivityDelegateImpl;

import app.activity.BaseActivity;

/**
 * The settings screen: hosts BatterySettingsFragment as the content view.
 */
public class BatterySettingsActivity extends BaseActivity {

    private final LocalizedActivityDelegateImpl localizedDelegate = new LocalizedActivityDelegateImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows the chosen language, and recreates the screen on the fragment's LOCALE_CHANGED, so
        // the new screen shows the new language and its summary.
        localizedDelegate.attach(this);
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
