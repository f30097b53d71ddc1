/*
 * Application entry that starts Koin, creates the notification channel, runs one-time upgrade
 * migrations, starts app services and then initializes crash reporting, in that order.
 * MigrationStateReader supplies a flag and the previously installed version. When the flag is set,
 * installs older than 46 have their locale and theme preferences rewritten under new keys, and an
 * install of exactly 48 has its notification channels migrated. The crash-reporting use case is
 * fetched lazily through FeatureLazy, so Koin has to be running before onCreate reaches the last
 * step.
 */
package com.lorvonix.batteryindicator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.crashreport.InitializeCrashReportingParams;
import app.crashreport.InitializeCrashReportingUseCase;

import app.di.AppModule;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.logger.Level;

import migration.MigrationStateReader;

import startup.AppServices;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BatteryApplication extends Application {

    public static final Companion Companion = new Companion(null);
    public static final int SCHEMA_VERSION = 8;
    /**
     * Resolved on the first getValue and cached afterwards; SYNCHRONIZED mode guards that first
     * lookup against concurrent callers.
     */
    private final Lazy crashReportingLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new FeatureLazy(this, null, null));

    private final void migratePreferences(long installedVersion) {
        // Example: an installed version of 45 migrates, while 46 and every later version skip this
        // block.
        boolean shouldMigratePreferences = installedVersion < 46;

        if (shouldMigratePreferences) {
            SharedPreferences defaultPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor defaultPreferencesEditor =
                    defaultPreferences.edit();

            // Fails fast with an exception if either the preferences or the editor is null, before
            // any value is copied.
            Intrinsics.checkNotNull(defaultPreferences);
            Intrinsics.checkNotNull(defaultPreferencesEditor);

            copyLocalePref(defaultPreferences, defaultPreferencesEditor);
            migrateThemePref(defaultPreferences, defaultPreferencesEditor);

            // commit writes synchronously, so both migrated values are stored before onCreate
            // moves on to start services.
            defaultPreferencesEditor.commit();
        }
    }

    private final void migrateTo48(long installedVersion) {
        // An equality test, not a range: only an installed version of exactly 48 migrates
        // channels, while 47 or 49 do not.
        if (installedVersion == 48) {
            NotificationBuilder.Companion.migrateChannels(this);
        }
    }

    private final InitializeCrashReportingUseCase getInitializeCrashReporting() {
        return (InitializeCrashReportingUseCase) this.crashReportingLazy.getValue();
    }

    private final void copyLocalePref(
            SharedPreferences oldPreferences,
            SharedPreferences.Editor newPreferencesEditor) {

        // An absent key returns null and leaves pref_locale unwritten, instead of storing null
        // under it.
        String prefValue = oldPreferences.getString("locale", null);

        if (prefValue == null) {
            return;
        }

        newPreferencesEditor.putString("pref_locale", prefValue);
    }

    private final void migrateThemePref(
            SharedPreferences oldPreferences,
            SharedPreferences.Editor newPreferencesEditor) {

        String prefValue = oldPreferences.getString("theme", null);

        if (prefValue == null) {
            return;
        }

        // Either of the two white theme names maps to blue_alt with 1. Any other stored value,
        // including an unrecognized one, maps to dark_blue with 2.
        if (Intrinsics.areEqual(prefValue, "AppTheme.White")
                || Intrinsics.areEqual(prefValue, "Theme.White")) {
            newPreferencesEditor.putString("pref_theme", "blue_alt");
            newPreferencesEditor.putInt("pref_theme_ld", 1);
        } else {
            newPreferencesEditor.putString("pref_theme", "dark_blue");
            newPreferencesEditor.putInt("pref_theme_ld", 2);
        }
    }

    private final void runMigrations() {
        Pair migrationState = new MigrationStateReader(this).read();
        // component1 holds the migrate flag and component2 the installed version; both are unboxed
        // out of the Pair.
        boolean shouldMigrate = ((Boolean) migrationState.component1()).booleanValue();
        long installedVersion = ((Number) migrationState.component2()).longValue();

        // Both steps run only when the reader's flag is set, and each step then applies its own
        // version test.
        if (shouldMigrate) {
            migratePreferences(installedVersion);
            migrateTo48(installedVersion);
        }
    }

    @Override
    public void onCreate() {
        // Receiver block passed to startKoin: it binds this Application as the Android context,
        // logs at INFO and loads the app module.
        final class KoinSetup extends Lambda implements Function1 {
            KoinSetup() {
                super(1);
            }

            public final void configure(KoinApplication koinApplication) {
                Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
                KoinExtKt.androidContext(koinApplication, BatteryApplication.this);
                KoinExtKt.androidLogger(koinApplication, Level.INFO);
                koinApplication.modules(AppModule.getModule());
            }

            @Override
            public Object invoke(Object koinApplication) {
                configure((KoinApplication) koinApplication);
                return Unit.INSTANCE;
            }
        }
        // Koin is started before anything else, since FeatureLazy resolves through it when
        // getInitializeCrashReporting runs at the end.
        DefaultContextExtKt.startKoin(new KoinSetup());

        super.onCreate();

        // Channel creation runs on every launch, not only on upgrade, and comes ahead of the
        // migrations.
        NotificationBuilder.Companion.createChannel(this);
        runMigrations();

        AppServices.Starter starter = AppServices.starter;
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        starter.start(context);

        // This is the first read of crashReportingLazy in this class, so the Koin lookup happens
        // here, after services have started.
        InitializeCrashReportingParams params = new InitializeCrashReportingParams(false);
        getInitializeCrashReporting().execute(params);
    }

    /**
     * Has no members. The marker constructor forwards to the private one and is the constructor
     * the static Companion field uses.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(
                DefaultConstructorMarker marker) {
            this();
        }
    }
}
