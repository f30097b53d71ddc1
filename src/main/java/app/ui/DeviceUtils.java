package app.ui;

import android.os.Build;

/**
 * Which platform features the running Android version has.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isTiramisuOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Notification channels exist from Android 8.
     */
    public static boolean supportsNotificationChannels() {
        return isOreoOrLater();
    }

    /**
     * A notification's accent colour exists from Android 5.
     */
    public static boolean supportsNotificationColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * PendingIntent.FLAG_IMMUTABLE exists from Android 6 (and is required from Android 12).
     */
    public static boolean supportsImmutableIntents() {
        return isMarshmallowOrLater();
    }
}
