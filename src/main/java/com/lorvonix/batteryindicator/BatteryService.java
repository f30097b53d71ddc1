/*
 * Battery indicator service that lets clients in the same process bind to it and forwards battery
 * updates to two widget updaters. onInit creates both updaters, and the update hooks depend on
 * them. Remaining-time updates go to the big-widget updater and estimated-time updates to the
 * regular one, each after being handed the current widgetTextBackground. onPrepare points the
 * inherited contentIntent at BatteryActivityWelcome.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.base.BatteryIndicatorService;
import app.base.BatteryWidgetSetup;
import app.base.BigBatteryWidgetSetup;

public class BatteryService extends BatteryIndicatorService {

    /**
     * Local binder: a client in the same process casts the returned IBinder and calls getService
     * to reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public BatteryService getService() {
            return BatteryService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    protected BatteryWidgetSetup primaryUpdater;
    protected BigBatteryWidgetSetup secondaryUpdater;

    @Override
    protected void updateRemainingTime(
            int batteryLevel,
            long chargeTimeRemaining,
            boolean isCharging,
            int plugType) {
        secondaryUpdater.setActive(this.widgetTextBackground);
        // pushUpdate takes plugType before isCharging, which is the reverse of this method's
        // parameter order.
        secondaryUpdater
                .pushUpdate(
                        batteryLevel,
                        chargeTimeRemaining,
                        plugType,
                        isCharging);
    }

    @Override
    protected void updateEstimatedTime(
            int batteryLevel,
            long estimatedChargeTime,
            boolean isCharging,
            int plugType) {
        primaryUpdater.setActive(this.widgetTextBackground);
        primaryUpdater
                .pushUpdate(
                        batteryLevel,
                        estimatedChargeTime,
                        plugType,
                        isCharging);
    }

    @Override
    protected void onInit() {
        primaryUpdater = new BatteryWidgetSetup(getApplicationContext());
        secondaryUpdater = new BigBatteryWidgetSetup(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onPrepare() {
        contentIntent = new Intent(appContext, BatteryActivityWelcome.class);
    }
}
