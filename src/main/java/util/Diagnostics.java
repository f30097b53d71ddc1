package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.base.AppVersion;
import app.base.StringIds;

/**
 * The problem report: the user's description with the app's version, the device and the caller's
 * diagnostics, handed to an e-mail app addressed to the contact address.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static String formatFlag(boolean flag) {
        return flag ? "yes" : "no";
    }

    /**
     * The attachment goes along when it is not null.
     */
    public static void sendReport(Context context, String description, String appName, Uri attachment,
                                  String diagnostics) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(StringIds.contactEmail)});
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(StringIds.reportTitleFormat), appName));
        intent.putExtra(Intent.EXTRA_TEXT, description
                + "\n\n" + appName + " " + AppVersion.getVersionName(context)
                + "\nAndroid " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")"
                + "\n" + diagnostics);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(StringIds.reportChooserTitle)));
    }
}
