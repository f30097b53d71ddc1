/*
 * Robolectric tests of the application's start: the Koin module, the one-time migrations chosen by
 * the installed version, the notification channel and service start, and crash reporting held back
 * until consent. restartAfter stands in for an update by storing an older version in the migration
 * preferences, stopping Koin and calling onCreate again. Each migration test therefore sees what
 * one start does to preferences and channels. Firebase and the uncaught-exception handler are set
 * up and torn down per test, so one test's Firebase state cannot leak into the next.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import app.crashreport.InitializeCrashReportingParams;
import app.crashreport.InitializeCrashReportingUseCase;
import app.dialog.DialogRequest;
import app.result.UseCaseOutput;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.sessions.SessionLifecycleService;
import data.CrashReportingRepository;
import dialogqueue.DialogQueueRepository;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start: Koin, the preference and channel migrations, crash reporting behind the user's consent. */
@RunWith(RobolectricTestRunner.class)
public class BatteryApplicationTest {
    private BatteryApplication app;
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() {
        // Robolectric creates the application before each test, so Koin is already running here.
        app = (BatteryApplication) RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Firebase, once the test makes it live: see the build recipe's notes
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionLifecycleService.class));
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
        FirebaseApp.clearInstancesForTest();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /** Starts the app again, as after an update from installedVersion. */
    private void restartAfter(long installedVersion) {
        // commit writes synchronously, so the version is in place before onCreate reads it.
        app.getSharedPreferences("migration", Context.MODE_PRIVATE).edit().putLong("version", installedVersion).commit();
        // onCreate starts Koin again, which needs the earlier container stopped first.
        GlobalContext.INSTANCE.stopKoin();
        app.onCreate();
    }

    @Test
    public void startsWithEveryDefinitionOfTheModuleResolving() {
        Koin koin = GlobalContext.INSTANCE.get();
        Map<String, InstanceFactory<?>> instances = koin.getInstanceRegistry().getInstances();
        // Requiring more than 20 definitions keeps an empty or partly loaded module from passing
        // the loop with nothing to check.
        assertTrue(instances.size() > 20);
        for (InstanceFactory<?> factory : instances.values()) {
            BeanDefinition<?> definition = factory.getBeanDefinition();
            Scope scope = koin.getScopeRegistry().getRootScope();
            // A scoped definition resolves only inside a scope of its qualifier, so one scope is
            // created, used and closed for each. Root definitions use the root scope.
            if (!definition.getScopeQualifier().equals(ScopeRegistry.Companion.getRootScopeQualifier())) {
                scope = koin.createScope("test", definition.getScopeQualifier(), null);
            }
            assertNotNull(definition.toString(), scope.get(definition.getPrimaryType(), definition.getQualifier(), null));
            if (scope != koin.getScopeRegistry().getRootScope()) {
                scope.close();
            }
        }
        // The channel and the service start come from the same application start that loaded Koin.
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel("batteryStatus") != null);
        assertEquals("com.lorvonix.batteryindicator.BatteryService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void migratesThePreferencesOfInstallsOlderThan46() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // These are the keys from before version 46.
        preferences.edit().putString("locale", "de").putString("theme", "AppTheme.White").commit();
        // Since 45 is below 46, the locale moves to pref_locale, and AppTheme.White becomes
        // blue_alt with light (1).
        restartAfter(45);
        assertEquals("de", preferences.getString("pref_locale", null));
        assertEquals("blue_alt", preferences.getString("pref_theme", null));
        assertEquals(1, preferences.getInt("pref_theme_ld", 0));

        preferences.edit().clear().putString("locale", "de").putString("theme", "AppTheme.Dark").commit();
        // AppTheme.Dark maps to dark_blue with dark (2).
        restartAfter(45);
        assertEquals("dark_blue", preferences.getString("pref_theme", null));
        assertEquals(2, preferences.getInt("pref_theme_ld", 0));

        preferences.edit().clear().putString("locale", "de").commit();
        // From 46 on the old key is left alone, so pref_locale stays unset.
        restartAfter(46);
        assertNull(preferences.getString("pref_locale", null));
    }

    @Test
    public void migratesTheChannelsOfVersion48Only() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // This is the old channel id that the version-48 migration removes.
        manager.createNotificationChannel(new NotificationChannel("mainChannel", "old", NotificationManager.IMPORTANCE_LOW));
        restartAfter(47);
        // Installed 47 keeps mainChannel, while installed 48 removes it and leaves batteryStatus
        // in place.
        assertNotNull(manager.getNotificationChannel("mainChannel"));
        restartAfter(48);
        assertNull(manager.getNotificationChannel("mainChannel"));
        assertNotNull(manager.getNotificationChannel("batteryStatus"));
    }

    @Test
    public void migratesNothingWhenTheReaderSaysNo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putString("locale", "de").putString("theme", "AppTheme.White").commit();
        restartAfter(49);  // the running version: no update
        // Neither old key is copied, so both new keys stay unset.
        assertNull(preferences.getString("pref_locale", null));
        assertNull(preferences.getString("pref_theme", null));
    }

    @Test
    public void initialisesCrashReportingOnlyAfterConsent() throws Exception {
        Koin koin = GlobalContext.INSTANCE.get();
        InitializeCrashReportingUseCase useCase = (InitializeCrashReportingUseCase) koin.get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(InitializeCrashReportingUseCase.class), null, null);
        // The cast to Success expects run to finish without suspending. With false, the output
        // value is false and no Firebase app is created.
        UseCaseOutput.Success output = (UseCaseOutput.Success) useCase.run(new InitializeCrashReportingParams(false), null);
        assertEquals(false, output.getValue());
        assertTrue(FirebaseApp.getApps(app).isEmpty());

        ((CrashReportingRepository) koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(CrashReportingRepository.class),
                null, null)).setConsent(true);
        // Restarting with consent stored makes the start initialise Firebase and turn collection
        // on.
        restartAfter(49);
        long deadline = System.currentTimeMillis() + 10_000;  // the app runs it on a background dispatcher
        // Polls in 20 ms steps until the deadline.
        while (!collecting() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(collecting());
    }

    private boolean collecting() {
        // Both must hold: a Firebase app exists and Crashlytics collection is on.
        return !FirebaseApp.getApps(app).isEmpty() && FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled();
    }

    @Test
    public void queuesTheConsentRequestOnlyWhenAskingIsAllowed() {
        Koin koin = GlobalContext.INSTANCE.get();
        InitializeCrashReportingUseCase useCase = (InitializeCrashReportingUseCase) koin.get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(InitializeCrashReportingUseCase.class), null, null);
        DialogQueueRepository queue = (DialogQueueRepository) koin.get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(DialogQueueRepository.class), null, null);
        // With false asking is not allowed, so nothing is queued even after the main looper has
        // run.
        useCase.run(new InitializeCrashReportingParams(false), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(queue.getHead().getValue());

        // With true, a default DialogRequest heads the queue, while Firebase stays uninitialised
        // until the user answers.
        useCase.run(new InitializeCrashReportingParams(true), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new DialogRequest(), queue.getHead().getValue());
        assertFalse(FirebaseApp.getApps(app).size() > 0);
    }
}
