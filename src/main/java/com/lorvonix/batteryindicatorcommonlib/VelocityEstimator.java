/*
 * Tracks how fast the battery level moves between the start of a span and its latest point, in
 * levels per hour. The constructor and levelChanged both run updateIsEstimationPossible and then
 * calculateVelocity, which sets the averaged rate, the estimated rate and the estimating flag
 * together. Before that, levelChanged measures the rate of the latest single step against the old
 * end point. While discharging, a falling level counts as positive, so charging and discharging
 * rates are handled alike.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.os.BatteryManager;

import java.util.Date;

/** Counts changes in the battery velocity,
 * both averaged and current!
 */
public class VelocityEstimator {
	
	protected static final long MILLISECONDS_IN_HOUR = 3600000L;
	protected Date mFrom;
	protected Date mTo;
	protected int mFromLevel;
	protected int mToLevel;
	protected int mStatus;
	protected boolean mIsEstimationPossible;	
	protected float mVelocity;
	/**
	 * True while the span lacks enough level change for a usable rate.
	 */
	protected boolean mIsEstimating;
	protected float mEstimatedVelocity;
	protected float mCurrentVelocity;
	
	protected VelocityEstimator() {}
	
	public VelocityEstimator(Date from, Date to, int fromLevel, int toLevel, int status) {
		mFrom = from;
		mTo = to;
		mFromLevel = fromLevel;
		mToLevel = toLevel;
		mStatus = status;
		mIsEstimating = false;
		mVelocity = -99;
		updateIsEstimationPossible();
		calculateVelocity();		
	}

	public int getStatus() {
		return mStatus;
	}
	
	public Date getFromDate() {
		return mFrom;
	}

	public Date getToDate() {
		return mTo;
	}	
	
	public int getFromLevel() {
		return mFromLevel;		
	}
	
	public int getToLevel() {
		return mToLevel;
	}
	
	/**
	 * An estimate needs status charging or discharging and an end not before the start.
	 */
	protected void updateIsEstimationPossible() {
		mIsEstimationPossible = (mStatus == BatteryManager.BATTERY_STATUS_CHARGING || mStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) &&
								getDeltaTime() >= 0;
	}
	
	/**
	 * For example, discharging from 80 to 70 over two hours gives deltaLevel 10 and a rate of 5
	 * per hour. A rise while discharging gives a negative rate, which is floored at 0.
	 */
	protected void calculateVelocity() {
		long deltaTime;
		int deltaLevel;
		
		mIsEstimating = false;
		mVelocity = 0;
		
		if (!mIsEstimationPossible) mEstimatedVelocity = 0;
		else {
			deltaTime = getDeltaTime(); 
			deltaLevel = getDeltaLevel();

			if (deltaTime > 0) {
				mVelocity = (float) (deltaLevel * MILLISECONDS_IN_HOUR / (double)deltaTime);
			}
			
			if (mVelocity < 0) mVelocity = 0;
			
			// A usable rate needs a level change after more than 5 minutes, or a change of at
			// least 2 levels in some time. Otherwise the estimator keeps estimating.
			if ((deltaTime > 300000 && deltaLevel > 0) ||
				 (deltaLevel >= 2 && deltaTime > 0)) {
				mEstimatedVelocity = (float) (deltaLevel * MILLISECONDS_IN_HOUR / (double)deltaTime);
			}
			else {
				mIsEstimating =true;
				mEstimatedVelocity = 0;
			}
		}
	}
	
	public boolean isEstimationPossible() {
		return mIsEstimationPossible;
	}

	public boolean isEstimating() {
		return mIsEstimating;
	}

	/**
	 * The order matters. The step rate must be taken against the old mTo and mToLevel before they
	 * are replaced, and the possibility check must come before calculateVelocity, which reads its
	 * result.
	 */
	public void levelChanged(Date newTime, int newLevel) {
		calculateCurrentVelocity(newTime, newLevel);
		mTo = newTime;
		mToLevel = newLevel;
		updateIsEstimationPossible();
		calculateVelocity();
	}
	
	/**
	 * Gives the rate of the latest step only, and stays 0 when newTime is not after the old end.
	 * For example, charging from 50 to 51 over 6 minutes gives 1 * 3,600,000 / 360,000 = 10 per
	 * hour.
	 */
	private void calculateCurrentVelocity(Date newTime, int newLevel) {
		long deltaTime;
		int deltaLevel;
		
		deltaTime = newTime.getTime() - mTo.getTime();
		mCurrentVelocity = 0;
		if (deltaTime > 0) {
			deltaLevel = newLevel - mToLevel;
			if (mStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) deltaLevel = -deltaLevel;
			mCurrentVelocity = (float) (deltaLevel * MILLISECONDS_IN_HOUR / (double)deltaTime);
		}
	}

	public float getEstimatedVelocity() {
		return mEstimatedVelocity;
	}
	
	public float getCurrentVelocity() {
		return mCurrentVelocity;
	}
	
	public float getVelocity() {
		return mVelocity;
	}
	
	public long getDeltaTime() {
		return mTo.getTime() - mFrom.getTime();
	}
	
	public int getDeltaLevel() {
		int deltaLevel = mToLevel - mFromLevel;
		// While discharging a falling level counts as positive, e.g. 80 to 70 gives 10.
		if (mStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) deltaLevel = -deltaLevel;
		return deltaLevel;
	}
}
