package startup;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * The app's long-running services, started when the app starts.
 */
public final class AppServices {
    public static final Starter starter = new Starter();

    private AppServices() {
    }

    public static final class Starter {
        private Starter() {
        }

        /**
         * Starts the battery service in the foreground.
         */
        public void start(Context context) {
            Intent intent = new Intent().setClassName(context, "com.lorvonix.batteryindicator.BatteryService");
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
