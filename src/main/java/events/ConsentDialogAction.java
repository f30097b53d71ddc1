package events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.koin.core.qualifier.TypeQualifier;
import org.koin.core.scope.Scope;
import org.koin.java.KoinJavaComponent;

import kotlin.jvm.internal.Reflection;

import app.base.StringIds;

import controller.CrashReportingController;

import crashscope.CrashReportingScope;

/**
 * Asks the crash-reporting consent question on the screen and hands the answer to the
 * CrashReportingController of the consent scope, which stores it and takes the request off the
 * queue. The question must be answered: it cannot be cancelled.
 */
final class ConsentDialogAction implements BatteryEventBus.Action {

    @Override
    public void handle(Activity activity, Object payload) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answer(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(StringIds.consent_title))
                .setMessage(activity.getString(StringIds.consent_message))
                .setPositiveButton(activity.getString(StringIds.s_yes), answer)
                .setNegativeButton(activity.getString(StringIds.s_no), answer)
                .setCancelable(false)
                .show();
    }

    private void answer(boolean consent) {
        Scope scope = KoinJavaComponent.getKoin().createScope("crashReportingConsent@" + System.nanoTime(),
                new TypeQualifier(Reflection.getOrCreateKotlinClass(CrashReportingScope.class)), null);
        try {
            CrashReportingController controller = (CrashReportingController) scope.get(
                    Reflection.getOrCreateKotlinClass(CrashReportingController.class), null, null);
            controller.execute(consent);
        } finally {
            // the controller keeps running on its own; the scope only had to build it
            scope.close();
        }
    }
}
