/*
 * Tracks a charge or discharge session from a start time and level to the latest reading, and
 * derives rates in level points per hour. update works in a fixed order: it checks the session
 * flag and measures the instant rate against the previous reading, then replaces lastTime and
 * level, then recomputes the session-wide rates. startTime, lastTime, startLevel and status must
 * be set before the first update.
 */
package app.base;

import android.os.BatteryManager;

import java.util.Date;

public abstract class ChargeSession {

    protected boolean charging, estimated;
    protected Date startTime, lastTime;
    protected int startLevel, level, status;
    protected float rate, hourlyRate, instantRate;

    protected ChargeSession() {}

    /**
     * Compares against the previous reading, so it must run before update overwrites lastTime and
     * level; a zero or negative gap leaves the rate at 0.
     */
    private void updateInstantRate(Date time, int level) {
        long elapsed = time.getTime() - this.lastTime.getTime();
        instantRate = 0.0f;
        int diff = level - this.level;
        if (elapsed <= 0) return;
        // Discharging flips the sign so a drop counts as positive; 2 points over 30 minutes gives
        // 3600000 * 2 / 1800000 = 4 per hour.
        instantRate = (float) (1000L * 3600 * (status == BatteryManager.BATTERY_STATUS_DISCHARGING ? -diff : diff) / (double) elapsed);
    }

    protected void recalculate() {
        estimated = false;
        hourlyRate = 0;

        if (!charging) {
            rate = 0;
            return;
        }

        // For example, 3 points over 90 minutes gives hourlyRate 3600000 * 3 / 5400000 = 2 per
        // hour.
        long elapsed = getElapsedMillis();
        int diff = getLevelDelta();

        if (elapsed > 0) {
            hourlyRate = (float) (1000L * 3600 * diff / (double) elapsed);
        }

        if (hourlyRate < 0) {
            hourlyRate = 0;
        }

        // A rate is published only after more than 5 minutes with some gain, or after a gain of at
        // least 2 points in some time. Otherwise it is marked estimated and set to 0.
        if (elapsed > 5 * 60 * 1000 && diff > 0 || diff >= 2 && elapsed > 0) {
            // 1 point in 6 minutes gives 10 per hour; 1 point in 4 minutes is estimated with rate
            // 0; 2 points in 1 minute gives 120 per hour.
            rate = (float) (1000L * 3600 * diff / (double) elapsed);
        } else {

            estimated = true;
            rate = 0;
        }
    }

    public int getLevelDelta() {
        int diff = level - startLevel;
        // The sign is flipped only for the discharging status, so a drop then counts as positive.
        return status == BatteryManager.BATTERY_STATUS_DISCHARGING ? -diff : diff;
    }

    public long getElapsedMillis() {
        return this.lastTime.getTime() - this.startTime.getTime();
    }

    public float getRate() {
        return rate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getStatus() {
        return status;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public int getLevel() {
        return level;
    }

    public float getHourlyRate() {
        return hourlyRate;
    }

    public boolean isEstimated() {
        return estimated;
    }

    public boolean isCharging() {
        return charging;
    }

    public void update(Date time, int level) {
        updateCharging();
        updateInstantRate(time, level);
        lastTime = time;
        this.level = level;
        recalculate();
    }

    /**
     * True for either the charging or the discharging status, provided lastTime is not before
     * startTime; otherwise recalculate zeroes the rate.
     */
    protected void updateCharging() {
        charging = ((status == BatteryManager.BATTERY_STATUS_CHARGING)
                || (status == BatteryManager.BATTERY_STATUS_DISCHARGING)) && (getElapsedMillis() >= 0);
    }
}
