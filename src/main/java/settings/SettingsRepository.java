/*
 * Answers whether the app may post notifications and records that the user has answered the
 * request. isPermissionGranted asks the system on every call and keeps nothing, while
 * onRequestAnswered writes true under the key whose absence makes
 * SharedPreferencesStore.needsNotificationPermission return true.
 */
package settings;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.ui.DeviceUtils;

import preferences.ApplicationContextHolder;
import preferences.SharedPreferencesStore;

/**
 * Settings that need the app's context as well as the default preferences.
 */
public final class SettingsRepository implements NotificationsPermissionSettings {
    private final ApplicationContextHolder contextHolder;
    private final SharedPreferences preferences;
    private final Application application;

    public SettingsRepository(ApplicationContextHolder contextHolder, SharedPreferences preferences,
            Application application) {
        this.contextHolder = contextHolder;
        this.preferences = preferences;
        this.application = application;
    }

    /**
     * From Android 13 the runtime permission POST_NOTIFICATIONS; before, the app's notifications
     * switch in the system settings.
     */
    @Override
    public boolean isPermissionGranted() {
        // From Android 13 the runtime grant decides; on older releases the app's notifications
        // switch in the system settings decides instead.
        if (DeviceUtils.isTiramisuOrLater()) {
            return ContextCompat.checkSelfPermission(application, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // Reads the app-level switch that the user can toggle in the system settings.
        return NotificationManagerCompat.from(application).areNotificationsEnabled();
    }

    @Override
    public void onRequestAnswered() {
        // apply updates the in-memory preferences at once and writes to disk later. Repeated
        // answers only store true again.
        preferences.edit().putBoolean(SharedPreferencesStore.NOTIFICATIONS_PERMISSION_ANSWERED, true).apply();
    }
}
