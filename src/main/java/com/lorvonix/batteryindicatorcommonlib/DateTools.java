package com.lorvonix.batteryindicatorcommonlib;

import java.util.Date;

/**
 * Date with helpers computing the time span to another date.
 */
public class DateTools extends Date {
	
private static final long serialVersionUID = -6418175257799781626L;
private static final long MILLSECS_PER_DAY = 86400000l;
private static final long MILLSECS_PER_HOUR = 3600000l;
private static final long MILLSECS_PER_MINUTE = 60000l;

	/**
	 * Creates an instance holding the same time as the given date.
	 * 
	 * @param date source date
	 */
	public DateTools(final Date date) {
		super(date.getTime());
	}
	
	
	public DateTools() {
		super();
	}
	
	
	/**
	 * The arguments follow the java.util.Date constructors: the year is counted from 1900 and the
	 * month is 0-based.
	 */
	public DateTools(final int year, 
			         final int month, 
			         final int day, 
			         final int hour, 
			         final int minute, 
			         final int second) {
		super(year, month, day, hour, minute, second);
	}

	public DateTools(final int year, 
			         final int month, 
			         final int day, 
			         final int hour, 
			         final int minute) {
	    super(year, month, day, hour, minute);
	}

	public DateTools(final int year, 
			         final int month, 
			         final int day) {
	    super(year, month, day);
	}

	public DateTools(final long milliseconds) {
	    super(milliseconds);
	}

	public DateTools(final String string) {
	    super(string);
	}

	/**
	 * Total days from this date to the given date, with fraction.
	 * 
	 * @param nextDateObject target date
	 * @return number of days
	 */
	public double getTotalDaysToDateDouble(final Date nextDateObject) {
		// Every span method subtracts this date from the argument, so a target earlier than this
		// date gives a negative result.
		return ((nextDateObject.getTime() - this.getTime()) / (24.0 * 60.0 
			* 60.0 * 1000.0));
	}

	/**
	 * Total whole days from this date to the given date.
	 * 
	 * @param nextDateObject target date
	 * @return number of days
	 */
	public long getTotalDaysToDate(final Date nextDateObject) {
		// Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1. Days
		// are a fixed 24 hours, so daylight-saving shifts are not accounted for.
		return ((nextDateObject.getTime() - this.getTime()) / MILLSECS_PER_DAY);
	}

	/**
	 * Total hours from this date to the given date, with fraction.
	 * 
	 * @param nextDateObject target date
	 * @return number of hours
	 */
	public double getTotalHoursToDateDouble(final Date nextDateObject) {
		return ((nextDateObject.getTime() - this.getTime()) / (60.0 * 60.0 
			* 1000.0));
	}

	/**
	 * Total whole hours from this date to the given date.
	 * 
	 * @param nextDateObject target date
	 * @return number of hours
	 */
	public long getTotalHoursToDate(final Date nextDateObject) {
		return ((nextDateObject.getTime() - this.getTime()) / MILLSECS_PER_HOUR);
	}

	/**
	 * Total minutes from this date to the given date, with fraction.
	 * 
	 * @param nextDateObject target date
	 * @return number of minutes
	 */
	public double getTotalMinutesToDateDouble(final Date nextDateObject) {
		return ((nextDateObject.getTime() - this.getTime()) / (60.0 * 1000.0));
	}

	/**
	 * Total whole minutes from this date to the given date.
	 * 
	 * @param nextDateObject target date
	 * @return number of minutes
	 */
	public long getTotalMinutesToDate(final Date nextDateObject) {
		return ((nextDateObject.getTime() - this.getTime()) / MILLSECS_PER_MINUTE);
	}

	/**
	 * Hours part (0-23) of the span from this date to the given date.
	 * 
	 * @param nextDateObject target date
	 * @return hours part of the span
	 */
	public long getHoursToDate(final Date nextDateObject) {
		final long diff = (nextDateObject.getTime() - this.getTime()) / MILLSECS_PER_HOUR;
		
		// This is the remainder of whole hours, so a span of 50 hours gives 2. Java's % keeps the
		// sign, so -50 hours gives -2, which falls outside 0-23.
		return (diff % 24l);
	}

	/**
	 * Minutes part (0-59) of the span from this date to the given date.
	 * 
	 * @param nextDateObject target date
	 * @return minutes part of the span
	 */
	public long getMinutesToDate(final Date nextDateObject) {
		final long diff = (nextDateObject.getTime() - this.getTime()) / MILLSECS_PER_MINUTE;
		
		// A span of 125 minutes gives 5, and -125 minutes gives -5.
		return (diff % 60l);
	}
}
