package preferences;

import android.content.SharedPreferences;

/**
 * The app's settings over the default preferences file.
 */
public final class SharedPreferencesStore {
    private final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
