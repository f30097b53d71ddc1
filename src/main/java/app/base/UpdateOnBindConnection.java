/*
 * Once bound, asks the battery service to push its remaining time to widgets, then unbinds
 * immediately, so each bind gives one update.
 */
package app.base;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.lorvonix.batteryindicator.BatteryServiceConnection;

public class UpdateOnBindConnection extends BatteryServiceConnection {
    protected Context context;
    
    public UpdateOnBindConnection(Context context) {
        this.context = context;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // this.service is filled by the superclass call above, unlike the parameter of the same
        // name.
        this.service.notifyRemainingChanged();
        context.unbindService(this);
    }
}
