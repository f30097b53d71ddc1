package settings;

/**
 * Whether the app may show notifications, and whether the user has answered the request
 * (SettingsRepository keeps them).
 */
public interface NotificationsPermissionSettings {
    boolean isPermissionGranted();

    void onRequestAnswered();
}
