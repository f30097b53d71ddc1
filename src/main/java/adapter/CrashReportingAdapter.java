/*
 * Implements CrashReporting with Firebase Crashlytics: initialize turns collection on, and disable
 * turns it off and deletes the reports not yet sent. Both first make sure a FirebaseApp exists.
 */
package adapter;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import data.CrashReporting;

/**
 * CrashReporting on Firebase Crashlytics. Collection is off in the manifest until the user agrees.
 */
public final class CrashReportingAdapter implements CrashReporting {
    private final Context context;

    public CrashReportingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Initializes the default FirebaseApp when the context has none, so that getInstance, which
     * needs a default app, does not fail. Repeated calls skip the initialization.
     */
    private FirebaseCrashlytics crashlytics() {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        return FirebaseCrashlytics.getInstance();
    }

    @Override
    public void initialize() {
        crashlytics().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public void disable() {
        FirebaseCrashlytics crashlytics = crashlytics();
        crashlytics.setCrashlyticsCollectionEnabled(false);
        crashlytics.deleteUnsentReports();
    }
}
