package app.base;

import android.os.BatteryManager;

import java.util.Date;

/**
 * Estimate for the running session: when the battery will be full while charging, or empty while
 * discharging. ratePerHour comes from the previous session.
 */
public class ChargeEstimate extends ChargeSession {
    private float ratePerHour;      // rate from previous session
    private Date estimatedDate;
    private boolean usesRealSpeed;    // this rate (user charging speed) can be used in current charging state

    public ChargeEstimate(Date dateFrom, Date dateTo, int levelFrom, int levelTo, int status, float ratePerHour) {
        
        this.ratePerHour = ratePerHour;
        this.estimatedDate = dateTo;
        this.startTime = dateFrom;
        this.lastTime = dateTo;
        this.startLevel = levelFrom;
        this.level = levelTo;
        this.status = status;
        this.estimated = false;
        usesRealSpeed = false;
        
        updateCharging();
        recalculate();

        if (!charging) {
            return;
        }

        computeEstimate();
    }
    
    @Override
    protected void recalculate() {
        super.recalculate();
        if (!charging) {
            return;
        }
        
        // If the superclass marks the session as not yet measurable, the previous session's rate
        // is used instead. A positive rate then clears the flag so computeEstimate can proceed.
        usesRealSpeed = false;
        if (estimated) {
            rate = ratePerHour;
            usesRealSpeed = true;
        }
        if (ratePerHour > 0) {
            estimated = false;
        }
    }
    
    @Override
    public void update(Date currentDate, int currentLevel) {
        super.update(currentDate, currentLevel);
        if (!charging) {
            return;
        }

        computeEstimate();
    }
    
    protected void computeEstimate() {
        // While estimated stays set, the predicted time is just the last sample time.
        estimatedDate = lastTime;
        if (estimated) {
            return;
        }
        
        // estimate the remaining time
        int remainingLevels;
        // While charging, 100 - level remains to charge. Otherwise the level itself remains to
        // drain.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            remainingLevels = 100 - this.level;
        } else {
            remainingLevels = this.level;
        }
        if (usesRealSpeed) {
            // Reached only with ratePerHour > 0. With 40 levels left at 20 per hour:
            // 40*3,600,000/20 = 7,200,000 ms after lastTime.
            estimatedDate = new Date(lastTime.getTime() + (long)((long)remainingLevels * 60 * 60 * 1000 / ratePerHour));
        } else {
            int durationLevel = getLevelDelta();
            long durationTime = getElapsedMillis();
            // Extrapolates this session's own pace. 10 levels in 30 minutes with 40 left gives
            // 40*1,800,000/10 = 7,200,000 ms.
            estimatedDate = new Date(lastTime.getTime() + (long)remainingLevels * durationTime / durationLevel);
        }
    }
    
    /**
     * True while charging or discharging, the only states with an estimate.
     */
    public boolean hasEstimate() {
        return isCharging();
    }

    /**
     * Hours from the last sample to the estimated end.
     */
    public float getRemainingHours() {
        return (estimatedDate.getTime() - lastTime.getTime()) / (60 * 60 * 1000f);
    }

    public Date getEstimatedDate() {
        return estimatedDate;
    }

    public boolean isRealSpeed() {
        return usesRealSpeed;
    }
}
