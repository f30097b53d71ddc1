/*
 * Drives the battery service with simulated battery broadcasts under Robolectric and checks what
 * it produces: the foreground notification text, a closed session written to the "spInternal"
 * preferences, the plugged-state broadcast, the alert ring service, both widgets and restarts
 * after boot or an app update. Service tests call startService first. It sends the battery state,
 * takes the start intent already queued for the service, creates and starts the service and idles
 * the main looper. battery() then feeds later states and idles so the running service handles
 * them. Koin's global context is stopped after each test, so the next test's Application starts
 * with none running. The remaining tests check the text formatter, the charge estimate and the
 * drawable id layout directly.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.RemoteViews;
import androidx.preference.PreferenceManager;
import app.base.BatteryTextFormatter;
import app.base.ChargeEstimate;
import app.base.ChargeRecord;
import app.base.DrawableIds;
import android.graphics.Color;
import com.lorvonix.batteryindicator.notificationsound.NotificationRingService;
import com.lorvonix.batteryindicatorcommonlib.NotificationTextAttrExtractor;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The battery service, its alert sounds, the widgets it draws and the receivers that restart it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    /**
     * Used both as the warning ringtone preference and as the media source registered with
     * ShadowMediaPlayer; the two must match or the shadow player has no media info for the URI the
     * ring intent carries.
     */
    private static final String SOUND = "content://media/internal/audio/media/7";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Runs the service the app start asked for (AppServices), as Android would, on the given battery state. */
    private BatteryService startService(int level, int status, int plugged) {
        // The battery state is sent before the service is built, so it is already in place when
        // the service is created and handles its start command.
        TestUtil.sendBattery(level, status, plugged);
        // The intent is the one the app start queued, so the service starts exactly as that
        // request asks.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        BatteryService service = Robolectric.buildService(BatteryService.class, started).create().startCommand(0, 1).get();
        // Idling runs whatever the service posted to the main looper before the caller inspects
        // notifications, preferences or widgets.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private void battery(int level, int status, int plugged) {
        TestUtil.sendBattery(level, status, plugged);
        // Idling delivers the broadcast and runs what it triggers on the main looper before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsItsForegroundNotificationWithTheBatteryState() {
        BatteryService service = startService(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        RemoteViews content = shadowOf(service).getLastForegroundNotification().contentView;
        // The first text of the inflated content view joins level, status and plug type: 57,
        // charging and AC give "57% Charging (AC)".
        assertEquals("57% Charging (AC)", TestUtil.texts(content.apply(app, null)).get(0));
    }

    @Test
    public void olderServiceFallsBackToABlackTitleWhereTheSampleNotificationCannotBeRead() {
        // SDK 35 no longer builds the old notification layout that the older service measures
        NotificationTextAttrExtractor text = new NotificationTextAttrExtractor(app);
        assertEquals(Color.BLACK, text.getTitleTextColor());
        assertEquals(Color.WHITE, text.getContentTextColor());
    }

    @Test
    public void plugChangeClosesTheSessionIntoASavedRecordAndTellsTheApp() {
        // a discharge from 80% that began two hours ago, saved by an earlier run
        long now = System.currentTimeMillis();
        // Seeds the session an earlier run would have left: discharging, from 80% two hours ago
        // (7,200,000 ms) to 75% at its last sample one hour ago.
        SharedPreferences internal = app.getSharedPreferences("spInternal", 0);
        internal.edit().putInt("est_status", BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putLong("est_date_from", now - 7_200_000).putLong("est_date_to", now - 3_600_000)
                .putInt("est_level_from", 80).putInt("est_level_to", 75).commit();
        // Plugging in at 70% changes the status to charging, which closes that discharge session.
        startService(70, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        // The duration runs from est_date_from to now, not to the last sample: 7,200,000 ms /
        // 60,000 = 120 minutes.
        assertEquals(120, internal.getLong("last_discharging_time", 0) / 60_000);
        assertEquals(80, internal.getInt("last_discharging_level_from", 0));
        // The closing level is the current 70%, not the stored 75%.
        assertEquals(70, internal.getInt("last_discharging_level_to", 0));
        // Speed is the level drop per hour over the whole session: (80 - 70) / 2 h = 5.
        assertEquals(5f, internal.getFloat("last_discharging_speed", 0), 0.01f);
        // The same est_ keys now hold the new charging session.
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, internal.getInt("est_status", 0));
        // Picks the plugged-state broadcast out of everything sent during the start.
        Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged".equals(i.getAction()))
                .findFirst().get();
        // The broadcast is limited to the app's own package, so only the app's receivers get it.
        assertEquals(app.getPackageName(), broadcast.getPackage());
    }

    @Test
    public void crossingTheWarningLevelPlaysTheSetSoundOnce() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone_warning", SOUND).commit();
        // The run starts above the warning level, so the next reading is a crossing.
        startService(31, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Clears the battery service's own start, so the next started service can only come from
        // the alert.
        shadowOf(app).clearStartedServices();
        // Dropping from 31% to 29% crosses the warning level and must start the ring service with
        // the chosen sound.
        battery(29, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(NotificationRingService.class.getName(), ring.getComponent().getClassName());
        assertEquals(SOUND, ring.getStringExtra("soundUri"));
        battery(28, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertNull(shadowOf(app).getNextStartedService());  // below the level already: no second alert

        // Registers a 1000 ms clip with a 10 ms preparation delay for the sound URI; the shadow
        // player only plays sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(SOUND)), new ShadowMediaPlayer.MediaInfo(1000, 10));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the ring service creates, so the test can read its
        // state.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Runs the ring service on the exact intent the battery service started.
        NotificationRingService ringService = Robolectric.buildService(NotificationRingService.class, ring)
                .create().startCommand(0, 1).get();
        // 500 ms covers the 10 ms preparation, so the player has started and is still inside its
        // 1000 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertFalse(shadowOf(ringService).isStoppedBySelf());
        // One more second passes the clip's end at 1000 ms, and by then the ring service has
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(ringService).isStoppedBySelf());
    }

    /** Robolectric drops updates by provider; this hands them to the provider's widgets, as Android does. */
    @Implements(AppWidgetManager.class)
    public static class WidgetManagerShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the ids of the widgets placed with this provider and routes the views
            // through the per-id update, so getViewFor returns them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = WidgetManagerShadow.class)
    public void bothWidgetsShowTheLevel() {
        BatteryService service = startService(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Binding to the battery service returns the running service's own binder, which is how
        // the widget providers reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryService.class), service.onBind(null));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // placing a widget updates it: its provider binds the running service, which draws it
        int small = widgets.createWidget(BatteryProWidget.class, R.layout.widget);
        int big = widgets.createWidget(BatteryProWidgetBig.class, R.layout.widget_big);
        // Idling lets both providers bind the service and draw before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", TestUtil.texts(widgets.getViewFor(small)).get(0));
        assertEquals("57%", TestUtil.texts(widgets.getViewFor(big)).get(0));

        // A later battery change redraws both placed widgets without placing them again.
        battery(56, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("56%", TestUtil.texts(widgets.getViewFor(small)).get(0));
        assertEquals("56%", TestUtil.texts(widgets.getViewFor(big)).get(0));
    }

    @Test
    public void bootAndAppUpdateStartTheService() {
        // Each action is checked on its own; clearing first ensures the intent read is the one
        // this broadcast caused.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            // The action is the assertion message, so a failure names the broadcast that did not
            // start the service.
            assertEquals(action, BatteryService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void lastSessionShowsItsRealRateOnlyWhenKnown() {
        BatteryTextFormatter formatter = new BatteryTextFormatter(app);
        // A charging record over 5,400,000 ms (90 minutes) from 20% to 80%; only the last value
        // differs between the two records.
        String known = formatter.formatDuration(new ChargeRecord(BatteryManager.BATTERY_STATUS_CHARGING,
                5_400_000, 20, 80, 7.5f, 40f));
        assertEquals(3, known.split("\n").length);
        // With 40 as the last value, a third line shows it, and 7.5 appears nowhere in the text.
        assertTrue(known, known.split("\n")[2].contains("40") && !known.contains("7.5"));
        String unknown = formatter.formatDuration(new ChargeRecord(BatteryManager.BATTERY_STATUS_CHARGING,
                5_400_000, 20, 80, 7.5f, -99f));
        // With -99 the third line is left out, giving two lines.
        assertEquals(unknown, 2, unknown.split("\n").length);
    }

    @Test
    public void newSessionKeepsThePreviousRateForASampleTakenJustBeforeItStarted() {
        long t = 1_000_000L;
        // The session starts and was last updated at t + 1, at 50% and discharging, with a rate of
        // 10 passed in.
        ChargeEstimate estimate = new ChargeEstimate(new Date(t + 1), new Date(t + 1), 50, 50,
                BatteryManager.BATTERY_STATUS_DISCHARGING, 10f);
        // The sample is dated 1 ms before the session start, and the estimate must keep the given
        // rate rather than drop it.
        estimate.update(new Date(t), 50);
        assertTrue(estimate.hasEstimate());
        // 50% left at a rate of 10 per hour gives 5 hours.
        assertEquals(5f, estimate.getRemainingHours(), 0.001f);
    }

    @Test
    public void colourVariantsHaveConsecutiveIds() {
        Resources resources = app.getResources();
        // Base ids of the drawables that come in nine colour variants.
        int[] bases = {DrawableIds.bar_icon_filled_001, DrawableIds.bar_icon_filllevelpercentagecolor_001,
                DrawableIds.bar_icon_level_001, DrawableIds.bar_icon_background_001,
                DrawableIds.battery_empty, DrawableIds.battery_start, DrawableIds.battery_fill, DrawableIds.battery_end,
                DrawableIds.battery_empty_large, DrawableIds.battery_start_large, DrawableIds.battery_fill_large,
                DrawableIds.battery_end_large, DrawableIds.levelEmpty, DrawableIds.levelStart, DrawableIds.levelFill,
                DrawableIds.levelEnd};
        for (int base : bases) {
            String name = resources.getResourceEntryName(base);
            // Each variant n must sit at base + n and be named after the base plus "_n", for
            // example name_3 at base + 3, so adding an offset to a base id selects a colour.
            for (int colour = 1; colour <= 9; colour++) {
                assertEquals(name + "_" + colour, resources.getResourceEntryName(base + colour));
            }
        }
    }
}
