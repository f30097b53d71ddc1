package preferences;

import android.content.SharedPreferences;

/**
 * The app's settings over the default preferences file.
 */
public final class SharedPreferencesStore implements SettingsStore {
    /**
     * Set once the notification-permission screen has been answered (settings.SettingsRepository).
     */
    public static final String NOTIFICATIONS_PERMISSION_ANSWERED = "notifications_permission_answered";

    private final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean needsNotificationPermission() {
        return !preferences.getBoolean(NOTIFICATIONS_PERMISSION_ANSWERED, false);
    }
}
