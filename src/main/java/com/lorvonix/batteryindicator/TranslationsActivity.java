/*
 * Translations screen built on the shared base class; its one override sends the settings action
 * to BatterySettingsActivity.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.view.View;

import base.BaseTranslationsActivity;

import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;

public class TranslationsActivity extends BaseTranslationsActivity {

    @Override
    public void showSettings(View view) {
        startActivity(new Intent(this, BatterySettingsActivity.class));
    }
}
