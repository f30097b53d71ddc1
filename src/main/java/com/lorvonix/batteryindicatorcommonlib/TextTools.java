/*
 * Turns battery spans tracked by VelocityEstimator and TimeEstimator into display text: time since
 * a span began, time left until the estimated end, a summary of the last charge, level and rate
 * strings, and lines for the status bar. Day, hour and minute counts come either from DateTools
 * applied to two dates or from plain division of a millisecond count, and they fill string
 * resources looked up through the held Context. The VShort methods use the _vs resources with no
 * singular cases, and the status bar methods mix in the _s forms. Only the Context is kept between
 * calls, so the methods may be called in any order.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.os.BatteryManager;

import java.text.DecimalFormat;
import java.util.Date;

public class TextTools {
	
	/**
	 * Used only to look up string resources; it is set once in the constructor.
	 */
	protected Context mContext;
	
	public TextTools(Context context) {
		mContext = context;
	}

	/**
	 * Measures from the estimator's from date to currentDate. A count of exactly 1 takes the
	 * singular resource. Hours appear when above 1 or whenever days are shown, so a span of 2 days
	 * and 0 hours still reads days, 0 hours and minutes. Minutes are always formatted, even at 0.
	 */
	public String getChargingInfoTimeFrom(VelocityEstimator velocityEstimator, Date currentDate)	{
		String text = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		DateTools dateTools = new DateTools(velocityEstimator.getFromDate());
		
		// calculate time from plug in to now
		long totalDays = dateTools.getTotalDaysToDate(currentDate);
		long totalHours = dateTools.getHoursToDate(currentDate);
		long totalMinutes = dateTools.getMinutesToDate(currentDate);
				
		// days
		if (totalDays == 1) days = mContext.getString(R.string.info_1_day);
		else 
		if (totalDays > 1) days = String.format(mContext.getString(R.string.info_days), totalDays);
		
		// hours
		if (totalHours == 1 ) hours = mContext.getString(R.string.info_1_hour);
		else
		if (totalHours > 1 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours), totalHours);
		
		// minutes			
		if (totalMinutes == 1 ) minutes = mContext.getString(R.string.info_1_minute);
		else	
		minutes = String.format(mContext.getString(R.string.info_minutes), totalMinutes);
					
		// The largest nonzero unit decides what is joined: days bring hours and minutes, hours
		// bring minutes, otherwise minutes stand alone.
		if (totalDays > 0) text = days + " " + hours + " " + minutes;
		else
		if (totalHours > 0) text = hours + " " + minutes;
		else
		text = minutes;

		return text;
	}

	/**
	 * Same layout as getChargingInfoTimeFrom, but every count goes through the _vs resources with
	 * no singular case. The days string is built even when totalDays is 0; the joining step below
	 * leaves it out in that case.
	 */
	public String getChargingInfoTimeFromVShort(VelocityEstimator velocityEstimator, Date currentDate)	{
		String text = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		DateTools dateTools = new DateTools(velocityEstimator.getFromDate());
		
		// calculate time from plug in to now
		long totalDays = dateTools.getTotalDaysToDate(currentDate);
		long totalHours = dateTools.getHoursToDate(currentDate);
		long totalMinutes = dateTools.getMinutesToDate(currentDate);
				
		// days
		days = String.format(mContext.getString(R.string.info_days_vs), totalDays);
		
		// hours
		if (totalHours > 0 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours_vs), totalHours);
		
		// minutes			
		minutes = String.format(mContext.getString(R.string.info_minutes_vs), totalMinutes);
					
		if (totalDays > 0) text = days + " " + hours + " " + minutes;
		else
		if (totalHours > 0) text = hours + " " + minutes;
		else
		text = minutes;
		
		return text;
	}
	
	/**
	 * Summarizes a finished span held in StatusTimeInfo. getTime is read as a duration in
	 * milliseconds, and 0 gives the unknown text. Otherwise the result has up to three lines: the
	 * duration, the from and to levels, and the rate in percent per hour.
	 */
	public String getLastChargingInfo(StatusTimeInfo lastStatusTimeInfo) {
		String text = "";
		String timeInfo = "";
		long totalDays;
		long totalHours;
		long totalMinutes;
		String days = "";
		String hours = "";
		String minutes = "";
		DecimalFormat decimalFormat;
		String veloString = "";
		
		if (lastStatusTimeInfo.getTime() == 0) {
			text = mContext.getString(R.string.info_unknown);
		} // end if
		else
		{
			
			// calculate days, hours, minutes
			totalDays = lastStatusTimeInfo.getTime() / 86400000L;
			// Plain division splits the duration. For example, 93,780,000 ms gives 1 day, 26 % 24
			// = 2 hours and 1563 % 60 = 3 minutes.
			totalHours = (lastStatusTimeInfo.getTime() / 3600000L) % 24;
			totalMinutes = (lastStatusTimeInfo.getTime() / 60000L) % 60;
			
			days = String.format(mContext.getString(R.string.info_days_vs), totalDays);
			
			if (totalHours > 0 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours_vs), totalHours);
			
			minutes = String.format(mContext.getString(R.string.info_minutes_vs), totalMinutes);
		
			// format text
			if (totalDays > 0) timeInfo = days + " " + hours + " " + minutes;
			else
			if (totalHours > 0) timeInfo = hours + " " + minutes;
			else
			timeInfo = minutes;
			
			text = timeInfo + "\n" + String.format(mContext.getString(R.string.info_from_level_to_level), lastStatusTimeInfo.getFromLevel(), lastStatusTimeInfo.getToLevel());
			
			// A velocity of exactly -99 leaves the rate line out; any other value is shown.
			if (lastStatusTimeInfo.getVelocity() != -99) {
				// The #.# pattern keeps at most one decimal and drops a trailing zero, so 12.0
				// prints as 12 and 12.34 as 12.3.
				decimalFormat = new DecimalFormat("#.#");
				veloString = decimalFormat.format(lastStatusTimeInfo.getVelocity());	
			
				text = text + "\n" + String.format(mContext.getString(R.string.info_percent_per_hour), veloString);
			}
					
		} // end else
		
		return text;
	} // end getLastChargingInfo
	
	/**
	 * Returns the level on its own line, followed by the rate in brackets. For statuses other than
	 * charging or discharging, the level text is empty and no rate is added.
	 */
	public String getChargingInfoFromPercentAndVelocityInfo(TimeEstimator timeEstimator)	{
		String text;
		
		text = getChargingInfoFromPercentInfo(timeEstimator);
		// The newline goes only before a non-empty level, so no blank line appears when the status
		// gives no level.
		if (text.length() > 0) text = "\n" + text;
			
		// isEstimationPossible needs status charging or discharging, the same statuses that produce
		// the level text, so the rate never follows an empty string. It shows only after the level
		// has moved the expected way.
		if (timeEstimator.isEstimationPossible() &&
			timeEstimator.getDeltaLevel() > 0)
			text += " (" + getChargingDischargingVelocity(timeEstimator) + ")";	
			
		return text;
	} // end getChargingInfoFromPercentAndVelocityInfo
	
	/**
	 * Like getChargingInfoFromPercentAndVelocityInfo, but the rate goes on its own line. It is
	 * shown only when the span's own data gave a usable rate: not estimating, and not using the
	 * previous span's rate.
	 */
	public String getChargingInfoFromPercentAndVelocityInfoVShort(TimeEstimator timeEstimator)	{
		String text;
		
		text = getChargingInfoFromPercentInfo(timeEstimator);
		if (text.length() > 0) text = "\n" + text;
			
		if (!timeEstimator.isEstimating() &&
			timeEstimator.isEstimationPossible() &&
			!timeEstimator.isPreviousVelocityUsed())
			text += "\n" + getChargingDischargingVelocity(timeEstimator);	
			
		return text;
	} // end getChargingInfoFromPercentAndVelocityInfoVShort

	/**
	 * Shows getFromLevel, the level at the start of the span, not the latest level. Any status
	 * other than charging or discharging yields an empty string, which the callers above test by
	 * length.
	 */
	public String getChargingInfoFromPercentInfo(VelocityEstimator velocityEstimator) {
		String text = "";
		if (velocityEstimator.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING ||
			velocityEstimator.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING)
			text = velocityEstimator.getFromLevel() + "%";
			
		return text;
	} // end getChargingInfoFromPercentInfo

	/**
	 * Formats getVelocity, the rate averaged over the whole span, into the percent per hour
	 * resource. That rate is floored at 0 by calculateVelocity.
	 */
	public String getChargingDischargingVelocity(VelocityEstimator velocityEstimator) {
		DecimalFormat decimalFormat;
		String veloString = "";
		String text;
				
		float velocity = velocityEstimator.getVelocity();
		decimalFormat = new DecimalFormat("#.#");
		veloString = decimalFormat.format(velocity);	
		text = String.format(mContext.getString(R.string.info_percent_per_hour), veloString);
		
		return text;	
	} // end getChargingDischargingVelocity
	
	public String getBatteryLevelReadable(int level) {
		return level + "%";
	}
	
	/**
	 * The order of the checks matters. If no estimate is possible, the unknown text is returned.
	 * If the estimator is still estimating, the estimation text is returned. Only after both
	 * checks is getEndTime read.
	 */
	public String getChargingInfoTimeLeft(TimeEstimator estimator, Date currentDate) {
		String text = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		if (!estimator.isEstimationPossible()) {
			text = mContext.getString(R.string.info_time_unknown);			
		} else
		if (estimator.isEstimating()) {
			text = mContext.getString(R.string.info_time_estimation);	
		} else 
		{
			Date dateFrom;
			
			// If currentDate is already past the end time, the span is measured from the end time
			// to itself, so it never starts after its own end.
			if (currentDate.getTime() > estimator.getEndTime().getTime()) dateFrom = estimator.getEndTime();
			else dateFrom = currentDate;
			
			DateTools dateTools = new DateTools(dateFrom);
			
			// calculate time from now to end
			long totalDays = dateTools.getTotalDaysToDate(estimator.getEndTime());
			long totalHours = dateTools.getHoursToDate(estimator.getEndTime());
			long totalMinutes = dateTools.getMinutesToDate(estimator.getEndTime());
					
			// days
			if (totalDays == 1) days = mContext.getString(R.string.info_1_day);
			else 
			if (totalDays > 1) days = String.format(mContext.getString(R.string.info_days),totalDays);
			
			// hours
			if (totalHours == 1 ) hours = mContext.getString(R.string.info_1_hour);
			else
			if (totalHours > 1 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours), totalHours);
			
			// minutes			
			if (totalMinutes == 1 ) minutes = mContext.getString(R.string.info_1_minute);
			else	
			minutes = String.format(mContext.getString(R.string.info_minutes), totalMinutes);
						
			// When days are present, only days and hours are joined; minutes are dropped at that
			// size.
			if (totalDays > 0) text = days + " " + hours;
			else
			if (totalHours > 0) text = hours + " " + minutes;
			else
			text = minutes;
			
			// The second line shows the end time, or the current time once the end has passed, in
			// the default locale format.
			if (currentDate.getTime() < estimator.getEndTime().getTime()) text += "\n" + estimator.getEndTime().toLocaleString();
			else text += "\n" + currentDate.toLocaleString();
				 
			// Both lines together are wrapped in the info_time_about resource.
			text = String.format(mContext.getString(R.string.info_time_about), text); 
		}
	    
		return text;
	} // end getChargingInfoTimeLeft

	// very short
	public String getChargingInfoTimeLeftVShort(TimeEstimator estimator, Date currentDate) {
		String text = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		if (!estimator.isEstimationPossible()) {
			text = mContext.getString(R.string.info_time_unknown);			
		} else
		if (estimator.isEstimating()) {
			text = mContext.getString(R.string.info_time_estimation);	
		} else 
		{
			Date dateFrom;
			
			if (currentDate.getTime() > estimator.getEndTime().getTime()) dateFrom = estimator.getEndTime();
			else dateFrom = currentDate;
			
			DateTools dateTools = new DateTools(dateFrom);
			
			// calculate time from now to end
			long totalDays = dateTools.getTotalDaysToDate(estimator.getEndTime());
			long totalHours = dateTools.getHoursToDate(estimator.getEndTime());
			long totalMinutes = dateTools.getMinutesToDate(estimator.getEndTime());
					
			// days
			days = String.format(mContext.getString(R.string.info_days_vs),totalDays);
			
			// hours
			if (totalHours > 0 || totalDays > 0) 
				hours = String.format(mContext.getString(R.string.info_hours_vs), totalHours);
			
			// minutes			
			minutes = String.format(mContext.getString(R.string.info_minutes_vs), totalMinutes);
						
			if (totalDays > 0) text = days + " " + hours;
			else
			if (totalHours > 0) text = hours + " " + minutes;
			else
			text = minutes;
			
			if (currentDate.getTime() < estimator.getEndTime().getTime()) text += "\n" + estimator.getEndTime().toLocaleString();
			else text += "\n" + currentDate.toLocaleString();
		}
	    
		return text;
	} // end getChargingInfoTimeLeftVShort
	
	// when not estimated just temperature, voltage and health
	public String getChargingStatusbarTimeLeft(TimeEstimator estimator, Date currentDate, BatteryReadableInformation bri) {
		String text;
		String days = "";
		String hours = "";
		String minutes = "";
		
		if (estimator.isEstimationPossible() && !estimator.isEstimating()) {			
			Date dateFrom;
			
			if (currentDate.getTime() > estimator.getEndTime().getTime()) dateFrom = estimator.getEndTime();
			else dateFrom = currentDate;
			
			DateTools dateTools = new DateTools(dateFrom);
			
			// calculate time from now to end
			long totalDays = dateTools.getTotalDaysToDate(estimator.getEndTime());
			long totalHours = dateTools.getHoursToDate(estimator.getEndTime());
			long totalMinutes = dateTools.getMinutesToDate(estimator.getEndTime());
					
			// days
			if (totalDays == 1) days = mContext.getString(R.string.info_1_day_s);
			else 
			if (totalDays > 1) days = String.format(mContext.getString(R.string.info_days_s), totalDays);
			
			// hours
			if (totalHours == 1 ) hours = mContext.getString(R.string.info_1_hour_s);
			else
			if (totalHours > 1 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours_s), totalHours);
			
			// minutes			
			if (totalMinutes == 1 ) minutes = mContext.getString(R.string.info_1_minute_s);
			else	
			minutes = String.format(mContext.getString(R.string.info_minutes_s), totalMinutes);
						
			if (totalDays > 0) text = days + " " + hours;
			else
			if (totalHours > 0) text = hours + " " + minutes;
			else
			text = minutes;
			
			text = String.format(mContext.getString(R.string.status_bar_time_left), text); 
		}
		else {
			// The three fields are joined by vertical bars in the order health, temperature,
			// voltage.
			text = bri.getHealth() + " | " + bri.getTemperature() + " | " + bri.getVoltage();
		}	    

		return text;
	}	
	
	/**
	 * Builds the status bar line for time since the span began, wrapped in status_bar_for. The _s
	 * form is picked for hours only when days come before them, and for minutes only when
	 * totalHours is above 0; otherwise the long forms are used. For example, 0 days, 2 hours and 5
	 * minutes picks info_hours and info_minutes_s.
	 */
	public String getChargingStatusbarTimeFrom(VelocityEstimator estimator, Date currentDate) {
		String percents = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		DateTools dateTools = new DateTools(estimator.getFromDate());
		
		// calculate time from plug in to now
		long totalDays = dateTools.getTotalDaysToDate(currentDate);
		long totalHours = dateTools.getHoursToDate(currentDate);
		long totalMinutes = dateTools.getMinutesToDate(currentDate);
					
		// days
		if (totalDays == 1) days = mContext.getString(R.string.info_1_day);
		else 
		if (totalDays > 1) days = String.format(mContext.getString(R.string.info_days), totalDays);
			
		// hours
		if (totalHours == 1 ) 
		{
			if (totalDays > 0) hours = mContext.getString(R.string.info_1_hour_s);
			else hours = mContext.getString(R.string.info_1_hour);
		}
		else
		if (totalHours > 1 || totalDays > 0)
		{
			if (totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours_s), totalHours);
			else hours = String.format(mContext.getString(R.string.info_hours), totalHours);		
		}
		
		// minutes			
		if (totalMinutes == 1 ) 
		{
			if (totalHours > 0) minutes = mContext.getString(R.string.info_1_minute_s);
			else minutes = mContext.getString(R.string.info_1_minute);
		}
		else	
		{
			if (totalHours > 0) minutes = String.format(mContext.getString(R.string.info_minutes_s), totalMinutes);
			else minutes = String.format(mContext.getString(R.string.info_minutes), totalMinutes);
		}
						
		if (totalDays > 0) percents = days + " " + hours + " " + minutes;
		else
		if (totalHours > 0) percents = hours + " " + minutes;
		else
		percents = minutes;

		// add current percents if estimation is possible
		if (estimator.isEstimationPossible() && !estimator.isEstimating()) {
			// Appends getFromLevel after a comma, and only once a rate has settled.
			percents += ", " + getBatteryLevelReadable(estimator.getFromLevel());
		}
		
		percents = String.format(mContext.getString(R.string.status_bar_for), percents); 
		
		return percents;
	}	
	
	/** Returns a very short time string: days and hours, or hours and minutes when under a day. */
	public String getVeryShortTimeLeft(long timeLeft) {
		String text = "";
		String days = "";
		String hours = "";
		String minutes = "";
		
		// calculate days, hours, minutes
		long totalDays = timeLeft / 86400000L;
		long totalHours = (timeLeft / 3600000L) % 24;
		long totalMinutes = (timeLeft / 60000L) % 60;
		
		if (totalDays > 0) days = String.format(mContext.getString(R.string.info_days_vs), totalDays);
		
		if (totalHours > 0 || totalDays > 0) hours = String.format(mContext.getString(R.string.info_hours_vs), totalHours);
		
		if (totalDays == 0) minutes = String.format(mContext.getString(R.string.info_minutes_vs), totalMinutes);
	
		// format text
		if (totalDays > 0) text = days + " " + hours;
		else
		if (totalHours > 0) text = hours + " " + minutes;
		else
		text = minutes;

		return text;
	} // end getVeryShortTimeLeft
	
}
