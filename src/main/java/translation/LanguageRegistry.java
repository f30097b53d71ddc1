package translation;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * The languages the app is translated into, and the language it shows: the one chosen in the
 * settings (pref_locale), or the device's while that is "auto".
 */
public final class LanguageRegistry {
    /**
     * Code and name of each translation; a code in OUTDATED lacks newer texts.
     */
    private static final String[][] TRANSLATIONS = {
            {"en", "English"},
    };
    private static final String[] OUTDATED = {};

    private static final LanguageRegistry instance = new LanguageRegistry();

    private static String preferredCode = "auto";

    private LanguageRegistry() {
    }

    public static LanguageRegistry instance() {
        return instance;
    }

    /**
     * Reads the language chosen in the settings.
     */
    public static void init(Context context) {
        preferredCode = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_locale", "auto");
    }

    /**
     * The code of the language the app shows.
     */
    public static String currentLanguage() {
        if ("auto".equals(preferredCode)) {
            Locale locale = Locale.getDefault();
            return new LocaleInfo(locale.getLanguage(), locale.getCountry()).toCode();
        }
        return preferredCode;
    }

    public static Locale getLocale() {
        return new LocaleInfo(currentLanguage()).toLocale();
    }

    /**
     * The name of the language the app shows, in that language.
     */
    public static String languageName() {
        Locale locale = getLocale();
        return locale.getDisplayLanguage(locale);
    }

    public LanguageInfo[] getLanguages() {
        LanguageInfo[] languages = new LanguageInfo[TRANSLATIONS.length];
        for (int i = 0; i < TRANSLATIONS.length; i++) {
            languages[i] = new LanguageInfo(TRANSLATIONS[i][0], TRANSLATIONS[i][1]);
        }
        return languages;
    }

    /**
     * The translation the app shows for the code: the one for the code, or for its language alone
     * ("de" for "de-AT"), else the app's own texts (the first translation).
     */
    public LanguageInfo findByTag(String code) {
        LanguageInfo info = match(code);
        return info != null ? info : getLanguages()[0];
    }

    private LanguageInfo match(String code) {
        String language = new LocaleInfo(code).getLanguage();
        LanguageInfo byLanguage = null;
        for (LanguageInfo info : getLanguages()) {
            if (info.getTag().equals(code)) {
                return info;
            }
            if (info.getTag().equals(language)) {
                byLanguage = info;
            }
        }
        return byLanguage;
    }

    public boolean hasTranslation(String code) {
        return match(code) != null;
    }

    public boolean hasTranslationUpdate(String code) {
        LanguageInfo info = match(code);
        if (info == null) {
            return false;
        }
        for (String outdated : OUTDATED) {
            if (outdated.equals(info.getTag())) {
                return true;
            }
        }
        return false;
    }
}
