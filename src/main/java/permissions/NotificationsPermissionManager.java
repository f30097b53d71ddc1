package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import app.ui.DeviceUtils;

/**
 * Chooses how the app gets the notifications permission, and starts it: the runtime request from
 * Android 13, else the app's notification settings (Android 8 and later) or its details screen.
 */
public final class NotificationsPermissionManager {

    public enum ScreenToShow {
        PermissionDialog,
        ApplicationSettings,
        ApplicationNotificationsSettings
    }

    private static final int REQUEST_CODE = 1;

    /**
     * Set once the runtime request has been shown by this manager.
     */
    private boolean permissionRequested = false;

    /**
     * The runtime request while Android still shows it: not asked yet, or denied once (a rationale
     * is due). Once denied for good, only the settings can grant it.
     */
    public ScreenToShow getScreenToShow(Activity activity) {
        if (DeviceUtils.isTiramisuOrLater() && (!permissionRequested
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS))) {
            return ScreenToShow.PermissionDialog;
        }
        if (DeviceUtils.isOreoOrLater()) {
            return ScreenToShow.ApplicationNotificationsSettings;
        }
        return ScreenToShow.ApplicationSettings;
    }

    public void requestPermission(Activity activity) {
        switch (getScreenToShow(activity)) {
            case PermissionDialog:
                permissionRequested = true;
                ActivityCompat.requestPermissions(activity,
                        new String[] {Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                break;
            case ApplicationNotificationsSettings:
                activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                break;
            case ApplicationSettings:
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                break;
        }
    }
}
