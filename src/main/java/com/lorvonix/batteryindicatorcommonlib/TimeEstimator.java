/*
 * Adds an end time to the rate tracking: after each rate update, and only while estimation is
 * possible, calculateEndTime projects when the remaining levels run out. If the span's own data
 * give no usable rate yet, the previous rate passed to the constructor is used, provided it is
 * above 0. mPreviousVelocity must be set before calculateVelocity runs, because the override reads
 * it.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.os.BatteryManager;

import java.util.Date;

/**
 * Adds a predicted time for the level to reach 100 (charging) or 0 (other statuses).
 */
public class TimeEstimator extends VelocityEstimator {
	
	private Date mEndTime;
	
	private float mPreviousVelocity;
	private boolean mIsPreviousVelocityUsed;
	
	public TimeEstimator(Date start, Date end, int startLevel, int endLevel, int status, float previousVelocity) {
		mPreviousVelocity = previousVelocity;
		mEndTime = end;
		mFrom = start;
		mTo = end;
		mFromLevel = startLevel;
		mToLevel = endLevel;
		mStatus = status;
		mIsEstimating = false;	
		mIsPreviousVelocityUsed = false;
		updateIsEstimationPossible();
		calculateVelocity();
		if (mIsEstimationPossible) calculateEndTime();		
	}

	/**
	 * Runs after the base update. If the span is left estimating, mPreviousVelocity becomes the
	 * estimated rate, and a previous rate above 0 ends estimating.
	 */
	@Override
	protected void calculateVelocity() {
		super.calculateVelocity();
		if (mIsEstimationPossible) {
			mIsPreviousVelocityUsed = false;
			if (mIsEstimating) {
				mEstimatedVelocity = mPreviousVelocity;
				mIsPreviousVelocityUsed = true;
			}
			if (mPreviousVelocity > 0) mIsEstimating =false;
		}
	}
	
	/**
	 * Charging counts the levels up to 100; any other status counts down to 0. For example,
	 * charging from 50 to 60 in one hour leaves 40 levels, so the end is 40 * 3,600,000 / 10 ms,
	 * four hours after mTo. deltaLevel is above 0 in that branch, because the base class stops
	 * estimating only after a level gain.
	 */
	protected void calculateEndTime() {
		mEndTime = mTo;
		int levelDiff ;
		if (!mIsEstimating) {
			if (mStatus == BatteryManager.BATTERY_STATUS_CHARGING) levelDiff = (100 - mToLevel);
			else levelDiff = mToLevel;
			
			if (mIsPreviousVelocityUsed) {
				mEndTime = new Date(mTo.getTime() + (long) (levelDiff * MILLISECONDS_IN_HOUR / mPreviousVelocity));
			}
			else {
				int deltaLevel = getDeltaLevel();
				long deltaTime = getDeltaTime();
				mEndTime = new Date(mTo.getTime() + levelDiff * deltaTime / deltaLevel);				
			}
		} // end if
	}

	@Override
	public void levelChanged(Date time, int newLevel) {
		super.levelChanged(time, newLevel);
		if (mIsEstimationPossible) calculateEndTime();
	}

	public Date getEndTime() {
		return mEndTime;
	}	
	
	public boolean isPreviousVelocityUsed() {
		return mIsPreviousVelocityUsed;
	}
}
