package com.lorvonix.batteryindicator.permission.notifications;

import y1.h_2;

/**
 * A single shared instance. The icon size is fixed at h_2.j(40).
 */
final class DialogDimens {
    private DialogDimens() {
    }

    public final float getIconSize() {
        return ICON_SIZE;
    }

    public static final DialogDimens INSTANCE = new DialogDimens();
    private static final float ICON_SIZE = h_2.j(40);
}
