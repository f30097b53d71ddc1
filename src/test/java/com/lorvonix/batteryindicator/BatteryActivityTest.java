/*
 * Robolectric tests that drive the main battery screen through a battery broadcast and a bound
 * BatteryService, then check what it shows, toasts and starts. Each test opens the screen with
 * open(), which creates the service, registers its binder for bindService and idles the main
 * looper so posted work has run. Helpers read a text view, find a showing dialog by title and poll
 * for work done on a background dispatcher. setUp sends a charging 57% battery before each test,
 * and tearDown stops Koin, clears Firebase instances and restores the uncaught-exception handler,
 * so none of them outlives the test.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import app.base.DrawableIds;
import app.base.ViewIds;
import com.lorvonix.batteryindicatorcommonlib.MessageBox;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.sessions.SessionLifecycleService;
import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;
import data.CrashReportingRepository;
import dialogqueue.DialogQueueRepository;
import initializer.CrashReportingInitializer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The main battery screen: battery values, info rows, menu, licence check, prompts and the consent question. */
@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {
    /**
     * A day in milliseconds, used to move the stored rating timestamp back in whole days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    /**
     * Kept so that tearDown can put back whatever handler was in place before the test.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Firebase, once an answer makes it live: see BatteryApplicationTest
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // A bind to the Firebase session service then fails instead of needing a real service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionLifecycleService.class));
        // 57%, charging, on AC. The other values that the first test checks come from TestUtil.
        TestUtil.sendBattery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    }

    @After
    public void tearDown() {
        // startKoin refuses a second start while a container is running, so the next test's
        // application start needs this.
        GlobalContext.INSTANCE.stopKoin();
        FirebaseApp.clearInstancesForTest();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /** Opens the screen as the welcome screen does, with the running BatteryService to bind to. */
    private BatteryActivity open() {
        // startCommand(0, 1) passes flags 0 and start id 1, so the service runs as a started
        // service before the screen binds to it.
        BatteryService service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1).get();
        // Robolectric hands this binder to every bindService call for that component, so the
        // screen connects to the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryService.class), service.onBind(null));
        // setup() runs create, start, postCreate, resume and visible, so work that onResume posts
        // is queued by the time idle runs.
        BatteryActivity screen = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        idle();
        return screen;
    }

    private static void idle() {
        // Runs the tasks on the main looper that are due now. Delayed tasks wait, as the licence
        // test relies on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BatteryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The showing dialog with this title, or null. */
    private static AlertDialog showing(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs that have been dismissed, so only a dialog that is
            // still showing counts.
            if (dialog.isShowing() && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Waits for work the app runs on a background dispatcher. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so that
        // results posted back from the background dispatcher are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test when the condition never came true in time.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheBatteryBroadcastAndFollowsTheNext() {
        BatteryActivity screen = open();
        assertEquals("57%", text(screen, R.id.batteryView));
        assertEquals("29.4 °C", text(screen, R.id.temperature));
        assertEquals("4.012 V", text(screen, R.id.voltage));
        assertEquals("Good", text(screen, R.id.health));
        assertEquals("Li-ion", text(screen, R.id.technoloy));
        // The checked radio button follows the battery state: radio7 for this charging broadcast,
        // and radio0 after discharging.
        assertTrue(((RadioButton) screen.findViewById(R.id.radio7)).isChecked());

        // Plugged 0 means running on battery, which ends the charge that began with setUp's
        // broadcast.
        TestUtil.sendBattery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        idle();
        assertEquals("60%", text(screen, R.id.batteryView));
        assertTrue(((RadioButton) screen.findViewById(R.id.radio0)).isChecked());
        // the bound service's finished charge goes to "last charge", not to "last discharge"
        assertTrue(text(screen, R.id.full), text(screen, R.id.full).contains("from 57% to 60%"));
        // No discharge has finished yet, so that row shows the NO_DURATION text.
        assertEquals(screen.getString(R.string.NO_DURATION), text(screen, R.id.discharge));
    }

    @Test
    public void voltageRowTapSwitchesTheUnitAndToastsTheValue() {
        BatteryActivity screen = open();
        screen.findViewById(R.id.voltage).performClick();
        // The value shown as 4.012 V becomes 4012 mV, and the toast carries it in the new unit.
        assertEquals("Voltage: 4012 mV", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderScreensMessageBoxTakesACancelAfterAnEarlierOkForNoOk() {
        MessageBox box = new MessageBox(open(), "", "57%");
        boolean[] ok = new boolean[1];
        // The callback records the box's OK state each time the box closes.
        box.show(dialog -> ok[0] = box.getOkState());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ok[0]);
        box.show(dialog -> ok[0] = box.getOkState());
        // Cancelling must clear the true that the earlier OK left, so the second close reports
        // false.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(ok[0]);
    }

    @Test
    public void menuEntryOpensItsScreen() {
        BatteryActivity screen = open();
        screen.findViewById(ViewIds.menuButton).performClick();
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(menu.isShowing());
        // Item 0 is the entry that opens the battery settings screen.
        menu.performItemClick(0);
        assertEquals(BatterySettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void licenceRefusalAfterTheDelayAndQuitStopsTheService() {
        BatteryActivity screen = open();
        String title = screen.getString(R.string.unlicensed_dialog_title);
        assertNull(showing(title));  // the check waits a while
        // idleFor advances the looper's clock by two seconds rather than sleeping, which lets the
        // delayed check post its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The negative button quits: the screen finishes and the service is stopped.
        showing(title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void asksForARatingOnlyFourDaysAfterTheFirstStartOrTwoAfterLater() {
        SharedPreferences internal = app.getSharedPreferences("spInternal", Context.MODE_PRIVATE);
        String title = "Rate " + app.getString(R.string.app_name);
        open();
        assertNull(showing(title));
        // The first open stores the current time as the last ask time and shows no dialog.
        long firstStart = internal.getLong("rate_ask_last_time", 0);
        assertTrue(firstStart > 0);

        // Three days back is still inside the four-day wait after the first start, so no dialog
        // appears.
        internal.edit().putLong("rate_ask_last_time", firstStart - 3 * DAY).commit();
        open();
        assertNull(showing(title));

        // Five days back passes the four days, so the dialog shows.
        internal.edit().putLong("rate_ask_last_time", firstStart - 5 * DAY).commit();
        open();
        showing(title).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Later stores about now minus two days, so the four-day wait ends two days from now. The
        // 60-second tolerance covers the time the test has been running.
        assertEquals(firstStart - 2 * DAY, internal.getLong("rate_ask_last_time", 0), 60_000);
        assertFalse(internal.getBoolean("never_rate", false));

        internal.edit().putLong("rate_ask_last_time", firstStart - 5 * DAY).commit();
        open();
        // After the negative answer, the next open shows no rating dialog even though the stored
        // time is five days back.
        showing(title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        open();
        assertNull(showing(title));
    }

    @Test
    public void resumedScreenAsksTheQueuedConsentQuestionAndStoresTheAnswer() throws Exception {
        // Taken from the Koin container that the application started, so the test sees the same
        // instances as the screen.
        CrashReportingRepository repository = GlobalContext.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(CrashReportingRepository.class), null, null);
        DialogQueueRepository queue = GlobalContext.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(DialogQueueRepository.class), null, null);
        String title = app.getString(R.string.consent_title);
        open();  // its onResume queues the question, which is not answered yet
        await(() -> showing(title) != null);
        showing(title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The head empties once the answered question leaves the queue, which shows that the
        // answer has been handled.
        await(() -> queue.getHead().getValue() == null);
        // A refusal stops the asking and leaves reporting off.
        assertFalse(repository.shouldAskForConsent() || repository.isEnabled());
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());

        CrashReportingInitializer changeConsent = GlobalContext.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(CrashReportingInitializer.class), null, null);
        // Running the initializer again queues the question once more, and this time it is
        // accepted.
        changeConsent.execute(Unit.INSTANCE);
        await(() -> showing(title) != null);
        showing(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Collection is turned on from the background dispatcher, hence the wait.
        await(() -> FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertTrue(repository.isEnabled());
    }

    @Test
    public void idsTheCodeAddsAnOffsetToAreConsecutive() {
        Resources resources = app.getResources();
        int[] layers = {DrawableIds.LAYER2_PREFIX, DrawableIds.LAYER3_PREFIX, DrawableIds.LAYER4_PREFIX,
                DrawableIds.LAYER5_PREFIX};
        // The code reaches drawables by adding 0 to 9 to a layer's first id, so each layer's ten
        // ids must be consecutive entries. For example, layer 0 with colour 3 must be named
        // LAYER2_PREFIX3.
        for (int layer = 0; layer < layers.length; layer++) {
            for (int colour = 0; colour < 10; colour++) {
                assertEquals("LAYER" + (layer + 2) + "_PREFIX" + (colour == 0 ? "" : colour),
                        resources.getResourceEntryName(layers[layer] + colour));
            }
        }
        // The same holds for the four top panel tiles, bkg_tile_top_panel0 to bkg_tile_top_panel3.
        for (int i = 0; i < 4; i++) {
            assertEquals("bkg_tile_top_panel" + i, resources.getResourceEntryName(DrawableIds.bkg_tile_top_panel0 + i));
        }
    }
}
