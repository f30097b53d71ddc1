/*
 * Exposes the app theme as a StateFlow derived from two SharedPreferences entries: a string theme
 * key and an int light/dark key. Both sources are joined, and each pair is mapped through
 * Theme.fromPreferenceValues, with stateIn keeping the latest result in viewModelScope.
 */
package app.theme

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceFlows
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class ThemeViewModel(
    private val sharedPreferences: SharedPreferences,
    private val themePreferenceKey : String = "pref_theme",
    private val lightOrDarkPreferenceKey: String = "pref_theme_ld",
    private val defaultThemePreferenceKeyValue : String = "indigo"
) : ViewModel() {

    /**
     * Built once per view model, during construction.
     */
    val theme = createTheme()

    // Combines the theme and light/dark preferences into one state that lives as long as it has subscribers.
    private fun createTheme(): StateFlow<Theme> {
        // combine emits only after both sources have produced a value, so the stateIn initial
        // value repeats their defaults (the default theme string and light/dark 1) to show the
        // same theme until then.
        return combine(
            PreferenceFlows.stringFlow(
                sharedPreferences,
                themePreferenceKey,
                defaultThemePreferenceKeyValue
            ),
            PreferenceFlows.intFlow(
                sharedPreferences,
                lightOrDarkPreferenceKey,
                1
            )
        ) { themeValue, lightOrDark ->
            Theme.fromPreferenceValues(themeValue, lightOrDark)
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                Theme.fromPreferenceValues(defaultThemePreferenceKeyValue, 1)
            )
    }
}
