/*
 * Tests the terms screen under Robolectric in two roles: as the launcher activity, and as the
 * widget configuration screen. Each test launches the screen, then reads its visible texts or
 * clicks accept, decline or "more". It then checks which activity or service the shadow
 * application recorded, and what the "spWelcomeScreen" preferences hold. Both the started-activity
 * and stopped-service records are queues that each read pops, so a test's reads must follow the
 * order of the starts. Koin is stopped after every test so that the next test's application can
 * start the global context again.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.base.ViewIds;
import com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import preferences.SettingsStore;
import settings.NotificationsPermissionSettings;

/** The terms screen as the launcher and as the widgets' configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {
    /**
     * The application Robolectric made for this test; its shadow records every activity and
     * service start, stop and unbind that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // GlobalContext is static and outlives the per-test application, so leaving it started
        // would carry this test's definitions and state into the next one.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Starts the launcher activity as Android does; returns it after its first layout. */
    private Activity launch() {
        // Built from the manifest's launcher entry, so the activity receives the same action and
        // categories as a start from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(BatteryActivityWelcome.class, launch).setup().get();
        // Runs the main-thread work posted during setup, such as layout passes and posted
        // callbacks, so visibility checks see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextStarted() {
        // Pops the oldest recorded activity start, so consecutive calls walk the starts in order;
        // with nothing recorded, getComponent is called on null and the test fails there.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheTermsAndAcceptForwardsUntilLaterStartsSkipThem() {
        Activity activity = launch();
        // texts walks visible views depth first, so index 0 is the first visible text on the
        // screen.
        assertTrue(TestUtil.texts(activity.getWindow().getDecorView()).get(0).startsWith("Welcome!"));
        View accept = activity.findViewById(ViewIds.welcome_screen_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());  // the terms fit: no scrolling needed
        // Nothing may start before the terms are accepted.
        assertNull(shadowOf(app).getNextStartedActivity());

        accept.performClick();
        // The default -1 makes a missing key fail the next assertion instead of matching by
        // accident.
        int accepted = app.getSharedPreferences("spWelcomeScreen", Context.MODE_PRIVATE).getInt("accepted", -1);
        assertEquals(49, accepted);  // the version code
        assertTrue(activity.isFinishing());
        assertEquals(NotificationsPermissionRequestActivity.class.getName(), nextStarted());

        // Accepted: no terms again; the permission screen until it has been answered, then the main screen
        activity = launch();
        // With "accepted" stored, the second launch finishes during setup and lays out no visible
        // text.
        assertTrue(activity.isFinishing());
        assertTrue(TestUtil.texts(activity.getWindow().getDecorView()).isEmpty());
        assertEquals(NotificationsPermissionRequestActivity.class.getName(), nextStarted());
        // Answering through the app's own Koin object changes what needsNotificationPermission
        // returns, and the third launch uses that to choose BatteryActivity instead of the
        // permission screen.
        TestUtil.koin(NotificationsPermissionSettings.class).onRequestAnswered();
        assertFalse(TestUtil.koin(SettingsStore.class).needsNotificationPermission());
        assertTrue(launch().isFinishing());
        assertEquals(BatteryActivity.class.getName(), nextStarted());
    }

    /**
     * A 320x240 dp window is too short for the terms, so they overflow and accept starts hidden.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // measures the text as a device does
    public void acceptAndDeclineShowOnlyOnceTheTermsAreScrolledToTheirEnd() {
        Activity activity = launch();
        View accept = activity.findViewById(ViewIds.welcome_screen_accept);
        assertEquals(View.GONE, accept.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.welcome_screen_decline).getVisibility());
        activity.findViewById(ViewIds.welcome_screen_more).performClick();  // scrolls a page: here to the end
        // Gives the smooth scroll a second of main-thread frames, so its end is reached and the
        // buttons' visibility update has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.welcome_screen_decline).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.welcome_screen_more).getVisibility());
    }

    @Test
    public void declineAndBackStopTheServiceWithoutAccepting() {
        Activity activity = launch();
        activity.findViewById(ViewIds.welcome_screen_decline).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // contains, not a default value, proves that declining wrote nothing at all.
        assertFalse(app.getSharedPreferences("spWelcomeScreen", Context.MODE_PRIVATE).contains("accepted"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A fresh launch is needed because the first activity is already finishing; the back press
        // must stop the service the same way decline did.
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void widgetConfigurationStartsTheServiceRefreshesTheWidgetsAndReturnsOkWithTheId() {
        // The service answers the two binds with its real binder
        BatteryService service = Robolectric.setupService(BatteryService.class);
        // Any bind to BatteryService gets the real binder, so the widget refreshes talk to a live
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatteryService.class), service.onBind(null));
        // Clears the record so that the next started service read later comes from accepting.
        shadowOf(app).clearStartedServices();

        ActivityController<WidgetConfigurationActivityWelcome> controller = Robolectric.buildActivity(
                WidgetConfigurationActivityWelcome.class,
                new Intent("android.appwidget.action.APPWIDGET_CONFIGURE").putExtra("appWidgetId", 7)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        // The canceled result already carries widget id 7, so leaving at any point hands the host
        // the right id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());  // leaving now cancels the widget
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("appWidgetId", 0));

        activity.findViewById(ViewIds.welcome_screen_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("appWidgetId", 0));
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Both widget refreshes ran: each connection unbinds once the service has pushed its update
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());

        // The terms are accepted: the next widget is confirmed at once
        activity = Robolectric.buildActivity(WidgetConfigurationActivityWelcome.class,
                new Intent("android.appwidget.action.APPWIDGET_CONFIGURE").putExtra("appWidgetId", 8)).setup().get();
        // Terms are already stored, so widget 8 is confirmed during setup without a click.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(8, shadowOf(activity).getResultIntent().getIntExtra("appWidgetId", 0));
    }
}
