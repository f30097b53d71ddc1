/*
 * On any broadcast, starts the subclass's target component as a foreground service through a new
 * explicit intent.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public abstract class WidgetRefreshReceiver extends BroadcastReceiver {

    protected abstract ComponentName getTargetComponent(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName component = getTargetComponent(context);
        // The incoming intent is replaced, so its action and extras are not forwarded.
        intent = new Intent().setComponent(component);
        ContextCompat.startForegroundService(context, intent);
    }
}
