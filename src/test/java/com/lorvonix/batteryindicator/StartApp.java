/*
 * Follows the launcher's own intent rather than a fixed class, so whichever activity the manifest
 * marks as the entry point is the one shown. It follows at most one forward: when that activity
 * finishes after starting another explicit activity, the second is built and shown instead.
 */
package com.lorvonix.batteryindicator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not part of the test run: Robolectric creates the manifest's Application,
 * then this starts the launcher activity as Android would, sends a battery broadcast, prints the texts on
 * the screen and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        TestUtil.sendBattery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A build without a launcher entry ends the run with a message rather than failing.
        if (launch == null) {
            System.out.println("No launcher activity in the build yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Only an explicit intent is followed; an action-only intent, or a first screen that is
        // still open, leaves the first activity as the one reported.
        if (activity.isFinishing() && next != null && next.getComponent() != null) {
            System.out.println(activity.getClass().getSimpleName() + " forwarded to " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        for (String text : TestUtil.texts(root)) {
            System.out.println("  " + text);
        }
        TestUtil.savePng(root, "start");
    }
}
