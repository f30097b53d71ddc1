package com.lorvonix.batteryindicator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.crashreport.InitializeCrashReportingParams;
import app.crashreport.InitializeCrashReportingUseCase;

import di.AppModule;

import ka.f_2;
import ka.g_2;
import ka.j_2;
import ka.l_2;
import ka.u_2;

import migration.MigrationStateReader;

import startup.AppServices;

import usecase.UseCase;

import ya.p_2;
import ya.q_2;

public final class BatteryApplication extends Application {

    public static final Companion Companion = new Companion(null);
    public static final int SCHEMA_VERSION = 8;
    private final f_2 featureLazy = g_2.a(
            j_2.SYNCHRONIZED,
            new FeatureLazy(this, null, null));

    private final void migratePreferences(long installedVersion) {
        // Only installs older than version 46 migrate. Version 46 and later skip this step.
        boolean shouldMigratePreferences = installedVersion < 46;

        if (shouldMigratePreferences) {
            SharedPreferences defaultPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor defaultPreferencesEditor =
                    defaultPreferences.edit();

            p_2.c(defaultPreferences);
            p_2.c(defaultPreferencesEditor);

            copyLocalePref(defaultPreferences, defaultPreferencesEditor);
            migrateThemePref(defaultPreferences, defaultPreferencesEditor);

            // commit() writes synchronously, so the migrated keys are stored before onCreate
            // continues.
            defaultPreferencesEditor.commit();
        }
    }

    private final void migrateTo48(long installedVersion) {
        // This is an exact match. Only an install at version 48 gets its channels migrated.
        if (installedVersion == 48) {
            NotificationBuilder.Companion.migrateChannels(this);
        }
    }

    private final InitializeCrashReportingUseCase getConfig() {
        return (InitializeCrashReportingUseCase) this.featureLazy.getValue();
    }

    private final void copyLocalePref(
            SharedPreferences oldPreferences,
            SharedPreferences.Editor newPreferencesEditor) {

        // A missing key leaves pref_locale unset. The old key is never removed.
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

        // Both old white theme names map to blue_alt with ld 1. Any other stored value, including
        // unknown ones, maps to dark_blue with ld 2.
        if (p_2.b(prefValue, "AppTheme.White")
                || p_2.b(prefValue, "Theme.White")) {
            newPreferencesEditor.putString("pref_theme", "blue_alt");
            newPreferencesEditor.putInt("pref_theme_ld", 1);
        } else {
            newPreferencesEditor.putString("pref_theme", "dark_blue");
            newPreferencesEditor.putInt("pref_theme_ld", 2);
        }
    }

    private final void runMigrations() {
        l_2 migrationState = new MigrationStateReader(this).read();
        // The first value gates all migrations. The second is the installed version that both
        // steps compare against.
        boolean shouldMigrate = ((Boolean) migrationState.c()).booleanValue();
        long installedVersion = ((Number) migrationState.d()).longValue();

        if (shouldMigrate) {
            // Preferences are migrated before channels. Both steps see the same installed version.
            migratePreferences(installedVersion);
            migrateTo48(installedVersion);
        }
    }

    @Override
    public void onCreate() {
        final class KoinSetup extends q_2 implements xa.l_2 {
            KoinSetup() {
                super(1);
            }

            public final void configure(dc.b_2 koinApplication) {
                p_2.f(koinApplication, "$this$startKoin");
                wb.a_2.a(koinApplication, BatteryApplication.this);
                wb.a_2.c(koinApplication, null, 1, null);
                koinApplication.d(AppModule.create());
            }

            @Override
            public Object b0(Object obj) {
                configure((dc.b_2) obj);
                return u_2.a;
            }
        }
        // Koin is started before anything else, since FeatureLazy resolves through it when
        // getConfig runs at the end.
        fc.a_2.a(new KoinSetup());

        super.onCreate();

        // The channel is created before migrations, so the version 48 channel migration runs after
        // it exists.
        NotificationBuilder.Companion.createChannel(this);
        runMigrations();

        AppServices.Starter starter = AppServices.starter;
        Context context = getApplicationContext();
        p_2.e(context, "getApplicationContext(...)");
        starter.start(context);

        // Crash reporting is set up last, after services have started.
        InitializeCrashReportingParams params = new InitializeCrashReportingParams(false);
        UseCase.run(getConfig(), params, null, 2, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(
                ya.g_2 marker) {
            this();
        }
    }
}
