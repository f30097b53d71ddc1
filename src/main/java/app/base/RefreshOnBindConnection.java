/*
 * Once bound, asks the battery service to push its estimated time to widgets, then unbinds
 * immediately, so each bind gives one refresh.
 */
package app.base;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.lorvonix.batteryindicator.BatteryServiceConnection;

public class RefreshOnBindConnection extends BatteryServiceConnection {
    protected Context context;
    
    public RefreshOnBindConnection(Context context) {
        this.context = context;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder ibinder) {
        super.onServiceConnected(className, ibinder);
        // service is set by the superclass call above, so that call must come first.
        service.notifyEstimatedChanged();
        context.unbindService(this);
    }
}
