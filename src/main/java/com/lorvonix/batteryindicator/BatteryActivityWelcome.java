/*
 * Welcome screen that, on acceptance, opens the notification-permission request when the settings
 * store says one is needed, and otherwise opens the main BatteryActivity. Declining stops
 * BatteryService. The settings store is looked up lazily through SettingsLazy on first use.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;

import com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity;
import com.lorvonix.tools.ui.WelcomeScreenActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import preferences.SettingsStore;

public final class BatteryActivityWelcome extends WelcomeScreenActivity {

    /**
     * SYNCHRONIZED mode runs the SettingsLazy lookup once, guards it against concurrent callers,
     * and caches the store.
     */
    private final Lazy settingsLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new SettingsLazy(this, null, null));

    private SettingsStore getSettings() {
        return (SettingsStore) settingsLazy.getValue();
    }

    @Override
    protected boolean isFinishOnAccept() {
        boolean needsNotificationPermission = getSettings().needsNotificationPermission();

        if (needsNotificationPermission) {
            startActivity(NotificationsPermissionRequestActivity.companion.createIntent(this));
        } else {
            startActivity(new Intent(this, BatteryActivity.class));
        }

        // Returns true on both paths, so the welcome screen finishes after whichever activity it
        // started.
        return true;
    }

    @Override
    protected void onDeclined() {
        stopService(
                new Intent(this, BatteryService.class));
    }
}
