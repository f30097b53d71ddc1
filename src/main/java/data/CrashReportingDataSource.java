package data;

import android.content.SharedPreferences;

/**
 * The user's stored answer to the crash-reporting consent question.
 */
public final class CrashReportingDataSource {
    private static final String KEY_ANSWERED = "consent_answered";
    private static final String KEY_CONSENT = "consent_given";

    private final SharedPreferences preferences;

    CrashReportingDataSource(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isAnswered() {
        return preferences.getBoolean(KEY_ANSWERED, false);
    }

    public boolean isConsentGiven() {
        return preferences.getBoolean(KEY_CONSENT, false);
    }

    public void setConsent(boolean consent) {
        preferences.edit().putBoolean(KEY_ANSWERED, true).putBoolean(KEY_CONSENT, consent).apply();
    }

    /**
     * Forgets the answer, so the question is asked again.
     */
    public void reset() {
        preferences.edit().remove(KEY_ANSWERED).apply();
    }
}
