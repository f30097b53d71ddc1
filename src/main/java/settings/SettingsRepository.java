package settings;

import android.app.Application;
import android.content.SharedPreferences;

import preferences.ApplicationContextHolder;

/**
 * Settings that need the app's context as well as the default preferences.
 */
public final class SettingsRepository {
    private final ApplicationContextHolder contextHolder;
    private final SharedPreferences preferences;
    private final Application application;

    public SettingsRepository(ApplicationContextHolder contextHolder, SharedPreferences preferences,
            Application application) {
        this.contextHolder = contextHolder;
        this.preferences = preferences;
        this.application = application;
    }
}
