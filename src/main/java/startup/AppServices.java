package startup;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.lorvonix.batteryindicator.BatteryService;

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
            Intent intent = new Intent(context, BatteryService.class);
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
