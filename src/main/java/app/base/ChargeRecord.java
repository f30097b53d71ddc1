package app.base;

/**
 * A finished charge or discharge period: its status, duration, start and end level, the estimated
 * rate and the real rate (percent per hour; -99 when the real rate is unknown). Immutable; it holds
 * the values of the last_charging and last_discharging keys in spInternal.
 */
public class ChargeRecord {
    private final int status;
    private final long durationMillis;
    private final int levelFrom;
    private final int levelTo;
    private final float rate;
    private final float realRate;

    public ChargeRecord(int status, long durationMillis, int levelFrom, int levelTo, float rate, float realRate) {
        this.status = status;
        this.durationMillis = durationMillis;
        this.levelFrom = levelFrom;
        this.levelTo = levelTo;
        this.rate = rate;
        this.realRate = realRate;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public int getLevelFrom() {
        return levelFrom;
    }

    public int getLevelTo() {
        return levelTo;
    }

    public float getRate() {
        return rate;
    }

    public float getRealRate() {
        return realRate;
    }
}
