/*
 * Reads the display metrics from a context's resources; the class is stateless and has a private
 * constructor.
 */
package app.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's measures.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
