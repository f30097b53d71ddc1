/*
 * Mutable record of a battery level and a status-change id at a moment in time, with helpers that
 * format them for display.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class StatusTimeStamp {
	
	private Date mDate;
	private int mLevel;
	private int mStateChange;
	
	public StatusTimeStamp(Date date, int batteryLevel, int statusChangeId)
	{
		this.mDate = date;
		this.mLevel = batteryLevel;
		this.mStateChange = statusChangeId;
	}
	
	public Date getDate() {
		return mDate;
	}
	
	public void setDate(Date mDate) {
		this.mDate = mDate;
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public String getDateReadable(Context context) {
		// Uses the date format for the user's locale and settings.
		return DateFormat.getDateFormat(context).format(mDate);
	}
	
	public String getTimeReadable() {
		// Hours are unpadded and minutes are zero-padded, read from the Date in the default time
		// zone: 9:05 gives "9:05" and 14:30 gives "14:30".
		return mDate.getHours() + ":" + (mDate.getMinutes() < 10 ? "0" : "") + mDate.getMinutes(); 
	}
	
	public String getLevelReadable() {
		// A level of 42 yields "42%".
		return mLevel + "%";
	}
	
	public int getStateChange() {
		return mStateChange;
	}
	
	public void setStateChange(int mStateChange) {
		this.mStateChange = mStateChange;
	}
	
	
}
