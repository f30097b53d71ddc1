package com.lorvonix.batteryindicator.permission.notifications;

/**
 * A single shared instance. The horizontal padding is fixed at 40 dp.
 */
final class DialogDimens {
    private DialogDimens() {
    }

    public final float getHorizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    public static final DialogDimens INSTANCE = new DialogDimens();
    private static final float HORIZONTAL_PADDING = 40F;
}
