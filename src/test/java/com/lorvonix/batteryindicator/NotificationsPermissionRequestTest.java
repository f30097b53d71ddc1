/*
 * Reads and clicks the Compose permission screen through its semantics tree, without a Compose
 * test rule. nodes() descends from the content view to the Compose root, lays it out and lists its
 * semantics nodes depth-first. texts() keeps the nodes that carry text, and click() invokes the
 * onClick action of the first node whose joined text matches, then idles. Tests switch the screen
 * state through permissionStateOf and pause and resume the activity, with or without the
 * permission granted, to play the system dialog's outcome. nextStarted tells where the screen
 * went.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import permissions.NotificationsPermissionManager.ScreenToShow;
import preferences.SettingsStore;

/** The notification-permission screen (Compose), read and clicked through its semantics tree. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPermissionRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The merged semantics nodes of the activity's Compose content, in tree order. */
    private static List<SemanticsNode> nodes(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        // Follows first children down to the Compose root view; each view on the way must be a
        // ViewGroup, or the cast fails.
        while (!(view instanceof ViewRootForTest)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((ViewRootForTest) view).measureAndLayoutForTest();  // Robolectric draws nothing, so nothing else lays it out
        List<SemanticsNode> nodes = new ArrayList<>();
        List<SemanticsNode> pending = new ArrayList<>();
        pending.add(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode());
        // Children go to the front of the queue, so nodes come in preorder: a root with children A
        // and B, where A has child C, gives root, A, C, B.
        while (!pending.isEmpty()) {
            SemanticsNode node = pending.remove(0);
            nodes.add(node);
            pending.addAll(0, node.getChildren());
        }
        return nodes;
    }

    private static String text(SemanticsNode node) {
        // getOrNull yields null for a node that has no text property.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // A node's text is a list of AnnotatedStrings, and joining concatenates them with no
        // separator.
        return text == null ? null : String.join("", text);
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            // Nodes without text are skipped, so the indexes the tests use count only texts.
            if (text(node) != null) {
                texts.add(text(node));
            }
        }
        return texts;
    }

    private static void click(Activity activity, String text) {
        for (SemanticsNode node : nodes(activity)) {
            if (text.equals(text(node))) {
                ((Function0<?>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
                // Idling lets the click's recomposition and any started activity settle before the
                // caller checks.
                idle();
                return;
            }
        }
        // Lists what is on screen, so a wrong or missing label is easy to see.
        throw new AssertionError(text + " not in " + texts(activity));
    }

    private ActivityController<NotificationsPermissionRequestActivity> start() {
        ActivityController<NotificationsPermissionRequestActivity> controller = Robolectric.buildActivity(
                NotificationsPermissionRequestActivity.class).setup();
        // Idling runs the first composition's pending work before tests read the tree.
        idle();
        return controller;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents to system settings carry only an action, so the action is returned instead of a
        // class name.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsTheTitleAndTheStepsThatFitEachScreen() {
        NotificationsPermissionRequestActivity activity = start().get();
        List<String> dialog = texts(activity);
        assertEquals("Allow notifications", dialog.get(0));
        // The texts run title, message and then the two buttons; with no steps the buttons sit at
        // 2 and 3.
        assertEquals(List.of("Not now", "Continue"), dialog.subList(2, 4));  // title, message, buttons: no steps

        // Switching the state and idling recomposes the screen for that case.
        NotificationsPermissionRequestActivity.permissionStateOf(activity).setValue(ScreenToShow.ApplicationSettings);
        idle();
        List<String> details = texts(activity);
        // Three numbered steps now sit between the message and the rest, at indexes 2 to 4.
        assertEquals(7, details.size());
        assertEquals(List.of("1. Tap “Continue”.", "2. Open Notifications and switch them on.",
                "3. Come back from “Settings” with Back."), details.subList(2, 5));

        NotificationsPermissionRequestActivity.permissionStateOf(activity).setValue(ScreenToShow.ApplicationNotificationsSettings);
        idle();
        List<String> notifications = texts(activity);
        assertEquals("2. On the “Settings” screen, switch on “Show notifications”.", notifications.get(3));
        assertEquals("Settings › Show notifications", notifications.get(5));  // the path instead of the icon
    }

    @Test
    public void confirmAsksForThePermissionThenForTheSettingsUntilGranted() {
        ActivityController<NotificationsPermissionRequestActivity> controller = start();
        NotificationsPermissionRequestActivity activity = controller.get();
        // Continue first asks the system for POST_NOTIFICATIONS.
        click(activity, "Continue");
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Once asked, the settings store no longer reports that the permission needs requesting.
        assertFalse(TestUtil.koin(SettingsStore.class).needsNotificationPermission());

        // Denied for good: back from the system dialog, the screen leads to the app's notification settings
        controller.pause().resume();
        idle();
        click(activity, "Settings › Show notifications");
        // The path entry opens the app's notification settings, and the screen stays open for the
        // user's return.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted());
        assertFalse(activity.isFinishing());

        // With the permission granted, the next resume finishes the screen with RESULT_OK and
        // starts the main screen.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(BatteryActivity.class.getName(), nextStarted());
    }

    @Test
    public void cancelOpensTheMainScreen() {
        NotificationsPermissionRequestActivity activity = start().get();
        // Declining finishes with RESULT_CANCELED, still opens the main screen and never requests
        // the permission.
        click(activity, "Not now");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(BatteryActivity.class.getName(), nextStarted());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
