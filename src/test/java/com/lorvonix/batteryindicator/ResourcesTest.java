/*
 * Checks that Robolectric loads the app's manifest and resources: the package name, target SDK 34
 * and the app name string. The Application named in the manifest starts Koin, so the global
 * context is stopped after the test.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest and resources load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();  // the Application started it
    }

    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.lorvonix.batteryindicator", app.getPackageName());
        // Read from the application info built from the manifest.
        assertEquals(34, info.targetSdkVersion);
        assertEquals("Battery Indicator", app.getString(R.string.app_name));
    }
}
