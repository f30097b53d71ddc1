package ui.theme;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lorvonix.batteryindicator.R;

/**
 * Puts the theme chosen in the settings on a screen; call it before super.onCreate. pref_theme
 * names the theme; a theme without a style of its own gets the light or the dark one by
 * pref_theme_ld (1 light, 2 dark).
 */
public final class ThemeSetup {
    private ThemeSetup() {
    }

    public static void apply(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String theme = prefs.getString("pref_theme", "dark_blue");
        int lightOrDark = prefs.getInt("pref_theme_ld", 2);
        int style;
        if ("dark_blue".equals(theme)) {
            style = R.style.Theme_BatteryIndicator_DarkBlue;
        } else if ("blue_alt".equals(theme)) {
            style = R.style.Theme_BatteryIndicator_BlueAlt;
        } else if (lightOrDark == 1) {
            style = R.style.Theme_BatteryIndicator_BlueAlt;
        } else {
            style = R.style.Theme_BatteryIndicator_DarkBlue;
        }
        activity.setTheme(style);
    }
}
