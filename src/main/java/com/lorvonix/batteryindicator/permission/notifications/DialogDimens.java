package com.lorvonix.batteryindicator.permission.notifications;

/**
 * A single shared instance. The icon size is fixed at 40 dp.
 */
final class DialogDimens {
    private DialogDimens() {
    }

    public final float getIconSize() {
        return ICON_SIZE;
    }

    public static final DialogDimens INSTANCE = new DialogDimens();
    private static final float ICON_SIZE = 40F;
}
