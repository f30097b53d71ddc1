package app.base;

import android.content.Context;
import android.os.BatteryManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import translation.LanguageRegistry;

/**
 * Formats battery data into Strings
 */
public class BatteryTextFormatter {

  /**
   * Reference to application context to read strings
   */
  protected Context context;

  /**
   * Instantiates the formatter with the given context to read string resources
   *
   * @param context Application context for accessing string resources
   */
  public BatteryTextFormatter(Context context) {
    this.context = context;
  }

  /**
   * Formats charge rate as a string with units
   * @return Hourly charge rate formatted with the rate string resource
   */
  public String formatPercentage(ChargeSession session) {
    float value = session.getHourlyRate();
    // Shows at most one decimal digit, and none when it is zero: 12.34 gives "12.3" and 5.0 gives
    // "5".
    NumberFormat percentageFormat = new DecimalFormat("#.#");
    return String.format(context.getString(StringIds.RATE_VALUE),
        percentageFormat.format(value));
  }

  /**
   * Formats result of charge estimate with additional rate information in brackets
   * @return Charge percentage on a new line with the charge rate in brackets
   */
  public String formatDetailsWithPercent(ChargeEstimate estimate) {
    String details = formatChargePercent(estimate);
    // The newline is added only when a percentage exists, so other statuses give an empty string
    // rather than a blank line.
    if (details.length() > 0) details = "\n" + details;
    // The rate follows only for an available estimate with hours remaining. A ChargeEstimate is
    // passed where a ChargeSession is expected, so it must stay a ChargeSession subtype.
    if (estimate.hasEstimate() && estimate.getRemainingHours() > 0)
      details += " (" + formatPercentage(estimate) + ")";
    return details;
  }

  /**
   * Formats result of charge estimate with additional rate information beneath result
   * @return Charge percentage with the charge rate below
   */
  public String formatDetailsWithTime(ChargeEstimate estimate) {
    String details = formatChargePercent(estimate);
    if (details.length() > 0) details = "\n" + details;

    // The rate line needs hasEstimate to be true while isEstimated and isRealSpeed are both false.
    if (!estimate.isEstimated()
        && estimate.hasEstimate()
        && !estimate.isRealSpeed())
      details += "\n" + formatPercentage(estimate);

    return details;
  }

  /**
   * Prints the charge percentage when charging or discharging
   * @return Charge percentage, or an empty string in any other status
   */
  public String formatChargePercent(ChargeSession session) {
    // Every status other than charging or discharging gives an empty string, so callers can test
    // the length.
    if (session.getStatus() != BatteryManager.BATTERY_STATUS_CHARGING
        && session.getStatus() != BatteryManager.BATTERY_STATUS_DISCHARGING)
      return "";
    return session.getLevel() + "%";
  }

  /**
   * Formats the duration from start charge to given date in long format
   * 
   * @param session Charge session to measure from
   * @param date Date marking end of session
   * @return Duration from start to end of session
   */
  public String formatDateRange(ChargeSession session, Date date) {
    ElapsedDate startToNow = new ElapsedDate(session.getStartTime());
    long days = startToNow.daysSince(date);
    long hours = startToNow.hoursSince(date);
    long mins = startToNow.minutesSince(date);

    String dayString = "";
    if (days == 1) {
      dayString = context.getString(StringIds.ONE_DAY);
    } else if (days > 1) {
      dayString = String.format(context.getString(StringIds.DAYS_LONG), days);
    }

    String hourString = "";
    if (hours == 1) {
      hourString = context.getString(StringIds.ONE_HOUR);
    } else if (hours > 1 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_LONG), hours);
    }

    String minuteString = "";
    if (mins == 1) {
      minuteString = context.getString(StringIds.ONE_MINUTE);
    } else {
      minuteString = String.format(context.getString(StringIds.MINUTES_LONG), mins);
    }

    // Minutes are always present. Days and hours are prefixed only when nonzero.
    if (days > 0) {
      minuteString = dayString + " " + hourString + " " + minuteString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    return minuteString;
  }

  /**
   * Formats the duration from start charge to given date in short format
   * 
   * @param session Charge session to measure from
   * @param date Date marking end of session
   * @return Duration from start to end of session
   */
  public String formatDateRangeShort(ChargeSession session, Date date) {
    ElapsedDate startToNow = new ElapsedDate(session.getStartTime());
    long days = startToNow.daysSince(date);
    long hours = startToNow.hoursSince(date);
    long mins = startToNow.minutesSince(date);

    // Always formatted, but used only when days > 0.
    String dayString = String.format(context.getString(StringIds.DAYS_SHORT), days);

    String hourString = "";
    if (hours > 0 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_SHORT), hours);
    }

    String minuteString = String.format(context.getString(StringIds.MINUTES_SHORT), mins);

    if (days > 0) {
      minuteString = dayString + " " + hourString + " " + minuteString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    return minuteString;
  }

  /**
   * Formats estimate result into human-readable string with estimate in long format starting 
   * at the given date, on a newline, with date estimate will finish charge
   * @see #formatChargeDetails
   * @return Estimated time remaining and date and time of full charge
   */
  public String formatStatusWithDate(ChargeEstimate estimate, Date startDate) {
    if (!estimate.hasEstimate())
      return context.getString(StringIds.ESTIMATE_UNAVAILABLE);
    if (estimate.isEstimated())
      return context.getString(StringIds.ESTIMATE_COMPLETE);

    Date start;
    // Clamped so start is never after the estimated date, keeping every count measured forward to
    // it.
    if (startDate.getTime() > estimate.getEstimatedDate().getTime())
      start = estimate.getEstimatedDate();
    else
      start = startDate;

    ElapsedDate timeRemaining = new ElapsedDate(start);

    long days = timeRemaining.daysSince(estimate.getEstimatedDate());
    long hours = timeRemaining.hoursSince(estimate.getEstimatedDate());
    long mins = timeRemaining.minutesSince(estimate.getEstimatedDate());

    String dayString = "";
    if (days == 1) {
      dayString = context.getString(StringIds.ONE_DAY);
    } else if (days > 1) {
      dayString = String.format(context.getString(StringIds.DAYS_LONG), days);
    }

    String hourString = "";
    if (hours == 1) {
      hourString = context.getString(StringIds.ONE_HOUR);
    } else if (hours > 1 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_LONG), hours);
    }

    String minuteString = "";
    if (mins == 1) {
      minuteString = context.getString(StringIds.ONE_MINUTE);
    } else {
      minuteString = String.format(context.getString(StringIds.MINUTES_LONG), mins);
    }

    // When days are present the minutes are dropped, unlike in formatDateRange.
    if (days > 0) {
      minuteString = dayString + " " + hourString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    DateFormat df = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT,
        LanguageRegistry.getLocale());
    // The second line shows the estimated finish while it is after startDate, otherwise startDate
    // itself. The date is formatted in the LanguageRegistry locale.
    if (startDate.getTime() < estimate.getEstimatedDate().getTime()) {
      minuteString += "\n" + df.format(estimate.getEstimatedDate());
    } else {
      minuteString += "\n" + df.format(startDate);
    }

    // Only this long variant is wrapped in STATUS_WITH_DATE. The short variant returns the bare
    // text.
    return String.format(context.getString(StringIds.STATUS_WITH_DATE), minuteString);
  }

  /**
   * Formats estimate result into human-readable string with estimate in short format starting 
   * at the given date, on a newline, with date estimate will finish charge
   * @see #formatChargeDetails
   * @return Estimated time remaining and date and time of full charge
   */
  public String formatStatusWithDateShort(ChargeEstimate estimate, Date startDate) {
    if (!estimate.hasEstimate())
      return context.getString(StringIds.ESTIMATE_UNAVAILABLE);
    if (estimate.isEstimated())
      return context.getString(StringIds.ESTIMATE_COMPLETE);

    Date start;
    if (startDate.getTime() > estimate.getEstimatedDate().getTime())
      start = estimate.getEstimatedDate();
    else
      start = startDate;

    ElapsedDate timeRemaining = new ElapsedDate(start);

    long days = timeRemaining.daysSince(estimate.getEstimatedDate());
    long hours = timeRemaining.hoursSince(estimate.getEstimatedDate());
    long mins = timeRemaining.minutesSince(estimate.getEstimatedDate());

    String dayString = String.format(context.getString(StringIds.DAYS_SHORT), days);

    String hourString = "";
    if (hours > 0 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_SHORT), hours);
    }

    String minuteString = String.format(context.getString(StringIds.MINUTES_SHORT), mins);

    if (days > 0) {
      minuteString = dayString + " " + hourString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    DateFormat df = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT,
        LanguageRegistry.getLocale());
    if (startDate.getTime() < estimate.getEstimatedDate().getTime()) {
      minuteString += "\n" + df.format(estimate.getEstimatedDate());
    } else {
      minuteString += "\n" + df.format(startDate);
    }

    return minuteString;
  }

  /**
   * Formats estimate result into human-readable string with the time until full charge
   * @see #formatStatusWithDate
   * @return Time until full charge formatted with the charge details string resource
   */
  public String formatChargeDetails(ChargeEstimate estimate, Date startDate, BatteryIntentReader reader) {
    // No estimate gives an empty string here, not ESTIMATE_UNAVAILABLE as in the status
    // formatters.
    if (!estimate.hasEstimate()) return "";
    if (estimate.isEstimated()) return context.getString(StringIds.ESTIMATE_COMPLETE);

    Date start;
    if (startDate.getTime() > estimate.getEstimatedDate().getTime())
      start = estimate.getEstimatedDate();
    else
      start = startDate;

    ElapsedDate timeRemaining = new ElapsedDate(start);

    long days = timeRemaining.daysSince(estimate.getEstimatedDate());
    long hours = timeRemaining.hoursSince(estimate.getEstimatedDate());
    long mins = timeRemaining.minutesSince(estimate.getEstimatedDate());

    String dayString = "";
    // Unlike the short status format, the day string is built only when it will be used.
    if (days >= 1) {
      dayString = String.format(context.getString(StringIds.DAYS_SHORT), days);
    }

    String hourString = "";
    if (hours >= 1 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_SHORT), hours);
    }

    String minuteString = String.format(context.getString(StringIds.MINUTES_SHORT), mins);

    if (days > 0) {
      minuteString = dayString + " " + hourString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    return String.format(context.getString(StringIds.CHARGE_DETAILS), minuteString);
  }

  /**
   * Formats charge duration record as human readable string
   * @param chargeRecord Charge session data record
   * @return Charge session duration, level range and, if known, the charge rate
   */
  public String formatDuration(ChargeRecord chargeRecord) {
    // A zero duration gets its own text instead of a zero minute count.
    if (chargeRecord.getDurationMillis() == 0) {
      return context.getString(StringIds.NO_DURATION);
    }

    // Splits into whole days, hours within the day and minutes within the hour. 90,061,000 ms is 1
    // day, 1 hour and 1 minute. The int product 86,400,000 fits in an int, and the division is
    // done in long.
    long days    = chargeRecord.getDurationMillis() / (1000 * 60 * 60 * 24);
    long hours   = (chargeRecord.getDurationMillis() / (1000 * 60 * 60)) % 24;
    long minutes = (chargeRecord.getDurationMillis() / (1000 * 60)) % 60;

    String dayString = String.format(context.getString(StringIds.DAYS_SHORT), days);

    String hourString = "";
    if (hours > 0 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_SHORT), hours);
    }

    String minuteString = String.format(context.getString(StringIds.MINUTES_SHORT), minutes);

    if (days > 0) {
      minuteString = dayString + " " + hourString + " " + minuteString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    // The second line is the level range from start level to end level. A third line with the rate
    // follows only when the rate is known.
    String rateString = minuteString
        + "\n" + String.format(context.getString(StringIds.LEVEL_RANGE),
            chargeRecord.getLevelFrom(), chargeRecord.getLevelTo());
    float hourlyRate = chargeRecord.getRealRate();
    // -99 marks a record without a known rate
    if (hourlyRate != -99.0F) {
      NumberFormat percentageFormat = new DecimalFormat("#.#");
      rateString += "\n" + String.format(context.getString(StringIds.RATE_VALUE),
          percentageFormat.format(hourlyRate));
    }

    return rateString;
  }

  /**
   * Formats duration in milliseconds as human readable string
   * @return Duration in days and hours, or hours and minutes
   */
  public String formatDurationMillis(long duration) {
    // 3,900,000 ms gives 1 hour 5 minutes, and 90,061,000 ms gives 1 day 1 hour with the minutes
    // dropped. Anything under a minute shows zero minutes.
    long days    = (duration / (1000 * 60 * 60 * 24));
    long hours   = (duration / (1000 * 60 * 60)) % 24;
    long minutes = (duration / (1000 * 60)) % 60;

    String dayString = "";
    if (days > 0) {
      dayString = String.format(context.getString(StringIds.DAYS_SHORT), days);
    }

    String hourString = "";
    if (hours > 0 || days > 0) {
      hourString = String.format(context.getString(StringIds.HOURS_SHORT), hours);
    }

    String minuteString = "";
    // Minutes appear only when there are no days.
    if (days == 0) {
      minuteString = String.format(context.getString(StringIds.MINUTES_SHORT), minutes);
    }

    if (days > 0) {
      minuteString = dayString + " " + hourString;
    } else if (hours > 0) {
      minuteString = hourString + " " + minuteString;
    }

    return minuteString;
  }
}
