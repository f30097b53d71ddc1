/*
 * String.format runs before Log.d, so a format that does not match its arguments throws at the
 * call.
 */
package logging;

import android.util.Log;

/**
 * Debug log with printf-style messages.
 */
public final class Logger {
    private static final String TAG = "Battery";

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
