/*
 * Tests the settings screen that BatterySettingsActivity shows through its
 * BatterySettingsFragment. Each test opens it with open(), changes or clicks one preference, and
 * checks the result in one of several places: the default SharedPreferences, the latest dialog,
 * the posted notification, a started activity or service, or the Koin dialog queue. Before each
 * test, setUp sends a sticky battery broadcast (57%, charging, on AC) and creates a BatteryService
 * whose binder answers every bind to its component. This lets changes that reload the service
 * reach a running one. Koin is stopped after each test because its global context outlives the
 * application.
 */
package com.lorvonix.batteryindicator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import app.base.BatteryInfoActivity;
import app.base.DrawableIds;
import app.dialog.DialogRequest;
import com.lorvonix.batteryindicator.BatteryActivity;
import com.lorvonix.batteryindicator.BatteryService;
import com.lorvonix.batteryindicator.R;
import com.lorvonix.batteryindicator.TestUtil;
import data.CrashReportingRepository;
import dialogqueue.DialogQueueRepository;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: its preferences and summaries, and where each change goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")  // tall enough for the whole list
public class BatterySettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same store the preference screen writes to, read directly to check stored values.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by open(); tests call screen.get() again after a recreation to reach the newer activity.
     */
    private ActivityController<BatterySettingsActivity> screen;

    @Before
    public void setUp() {
        // The running service, charging at 57%, bound by whoever asks for it
        TestUtil.sendBattery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Created only, never started, after the sticky broadcast, so a battery-change
        // registration made during creation receives the 57% state at once.
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private BatterySettingsFragment open(Intent intent) {
        screen = Robolectric.buildActivity(BatterySettingsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment sits in android.R.id.content; any other fragment there would make this cast
        // fail.
        return (BatterySettingsFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private BatterySettingsFragment open() {
        return open(new Intent(app, BatterySettingsActivity.class));
    }

    @Test
    public void opensFromTheMainScreensMenuWithEveryPreferenceAndItsSummary() {
        BatteryInfoActivity main = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        main.showSettingsWindow(main.findViewById(R.id.menuButton));
        Intent next;
        // Opening the menu may record other activity starts first, so starts are popped until the
        // settings one appears; if none does, next becomes null and the loop throws.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(BatterySettingsActivity.class.getName()));
        open(next);
        List<String> texts = TestUtil.texts(screen.get().getWindow().getDecorView());
        // The language summary has two lines, joined by a newline in a single TextView.
        assertTrue(texts.contains("Current: English\nFollows the device's language"));
        assertTrue(texts.contains("Current: Dark blue"));
        assertTrue(texts.contains("Current: Celsius (°C)"));
        assertTrue(texts.contains("Current: Red"));  // color_low "2"
        assertTrue(texts.contains("No sound"));
        assertTrue(texts.contains("Crash reports"));
    }

    @Test
    public void listChoiceUpdatesItsSummaryAndReloadsTheRunningService() {
        ListPreference iconType = open().findPreference("notification_icon_type");
        // setValue runs the change listeners; idling lets the posted summary update, warning
        // dialog and service reload finish.
        iconType.setValue("filled");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Current: Filled", iconType.getSummary().toString());
        // not the recommended white icon: the warning names it
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .contains("Fill level and percentage, in white"));
        // charging: the filled icon in color_charging "3"
        assertEquals(DrawableIds.bar_icon_filled_001 + 3, shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).getSmallIcon().getResId());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void opensOnADeviceWhoseLanguageHasNoTranslation() {
        // German has no translation here, so the summary falls back to English with the "follows
        // the device" line.
        assertEquals("Current: English\nFollows the device's language",
                open().findPreference("pref_locale").getSummary().toString());
    }

    @Test
    public void languageChoiceRecreatesTheScreenInIt() {
        ListPreference locale = open().findPreference("pref_locale");
        BatterySettingsActivity first = screen.get();
        // Choosing "en" explicitly drops the "follows the device" line, as the later summary check
        // shows.
        locale.setValue("en");
        shadowOf(Looper.getMainLooper()).idle();
        // LOCALE_CHANGED reached the screen's localization delegate, which made a new one
        assertTrue(first.isDestroyed());
        assertEquals("Current: English", ((BatterySettingsFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("pref_locale").getSummary().toString());
    }

    @Test
    public void choiceStartsTheServiceWhenItIsNotRunning() {
        // Binding now fails, so the choice must fall back to starting the service; clearing first
        // makes the next started service the one from this choice.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BatteryService.class));
        shadowOf(app).clearStartedServices();
        ((ListPreference) open().findPreference("temperature_units")).setValue("F");
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void themeChoiceStoresLightOrDark() {
        ListPreference theme = open().findPreference("pref_theme");
        theme.setValue("indigo");
        // indigo stores 1 and dark_blue stores 2; the default 0 makes a missing key fail.
        assertEquals(1, prefs.getInt("pref_theme_ld", 0));
        theme.setValue("dark_blue");
        assertEquals(2, prefs.getInt("pref_theme_ld", 0));
    }

    @Test
    public void ringtoneResultIsStoredAndSilentRemovesIt() {
        BatterySettingsFragment fragment = open();
        Activity activity = screen.get();
        // without the audio permission: asked for, no picker
        fragment.findPreference("ringtone_full").performClick();
        // The permission request is recorded, and it also appears as a started-for-result activity
        // with the request action. The empty peek after it shows that no picker was queued.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        fragment.findPreference("ringtone_full").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // Hands the result to the activity's result handling, which the fragment takes up for the
        // pending picker request.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sound.toString(), prefs.getString("ringtone_full", null));

        fragment.findPreference("ringtone_full").performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());  // silent: no URI
        shadowOf(Looper.getMainLooper()).idle();
        // A picker result without a URI removes the key instead of storing an empty value.
        assertFalse(prefs.contains("ringtone_full"));
        assertEquals("No sound", fragment.findPreference("ringtone_full").getSummary().toString());
    }

    @Test
    public void consentEntryQueuesTheConsentRequest() throws InterruptedException {
        Koin koin = GlobalContext.INSTANCE.get();
        DialogQueueRepository queue = koin.get(JvmClassMappingKt.getKotlinClass(DialogQueueRepository.class), null, null);
        // answered before: only the entry's "forget the answer" lets the question come again
        ((CrashReportingRepository) koin.get(JvmClassMappingKt.getKotlinClass(CrashReportingRepository.class), null, null))
                .setConsent(false);
        open().findPreference("settings_pref_change_crash_reporting_consent").performClick();
        // The click's work finishes off the main thread, so the loop sleeps 20 ms and drains the
        // main looper until the queue has a head or 5 s pass; on timeout the assertion below sees
        // null.
        long deadline = System.currentTimeMillis() + 5_000;  // the use case runs on a background dispatcher
        while (queue.getHead().getValue() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Compared by equals with a request built with no arguments.
        assertEquals(new DialogRequest(), queue.getHead().getValue());
    }

    @Test
    public void notificationManagementOpensTheSystemSettings() {
        open().findPreference("pref_status_bar_notification_management").performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The system's per-app notification settings, addressed by the package name extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
