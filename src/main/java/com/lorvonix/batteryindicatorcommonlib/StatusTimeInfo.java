/*
 * Immutable snapshot of one battery status period: the status, its time, the level it moved from
 * and to, and an estimated and a measured velocity. Values are set once in the constructor and
 * only read back through the getters.
 */
package com.lorvonix.batteryindicatorcommonlib;

public class StatusTimeInfo {

	private long mTime;
	private int mFromLevel;
	private int mToLevel;
	private int mStatus;
	private float mEstimatedVelocity;
	private float mVelocity;

	public StatusTimeInfo(int status, long time, int fromLevel, int toLevel, float estimatedVelocity, float velocity) {
		mStatus = status;
		mTime = time;
		mFromLevel = fromLevel;
		mToLevel = toLevel;
		mEstimatedVelocity = estimatedVelocity;
		mVelocity = velocity;
	}

	public long getTime() { return mTime; }
	public int getFromLevel() { return mFromLevel; }
	public int getToLevel() { return mToLevel; }
	public int getStatus() { return mStatus; }
	public float getEstimatedVelocity() { return mEstimatedVelocity; }
	public float getVelocity() { return mVelocity; }
}
