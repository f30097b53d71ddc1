package preferences;

/**
 * The app's settings that the screens read (SharedPreferencesStore keeps them).
 */
public interface SettingsStore {
    /**
     * True until the notification-permission screen has been answered.
     */
    boolean needsNotificationPermission();
}
