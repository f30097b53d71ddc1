package app.base;

/**
 * String resource ids, by resource name.
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int notificationChannelId = R.string.notificationChannelId;
    public static final int notificationChannelName = R.string.notificationChannelName;
    public static final int notificationChannelDescription = R.string.notificationChannelDescription;
    public static final int okButton = R.string.okButton;
    public static final int translationUrl = R.string.translationUrl;
    public static final int RATE_VALUE = R.string.RATE_VALUE;
    public static final int ONE_DAY = R.string.ONE_DAY;
    public static final int DAYS_LONG = R.string.DAYS_LONG;
    public static final int ONE_HOUR = R.string.ONE_HOUR;
    public static final int HOURS_LONG = R.string.HOURS_LONG;
    public static final int ONE_MINUTE = R.string.ONE_MINUTE;
    public static final int MINUTES_LONG = R.string.MINUTES_LONG;
    public static final int DAYS_SHORT = R.string.DAYS_SHORT;
    public static final int HOURS_SHORT = R.string.HOURS_SHORT;
    public static final int MINUTES_SHORT = R.string.MINUTES_SHORT;
    public static final int ESTIMATE_UNAVAILABLE = R.string.ESTIMATE_UNAVAILABLE;
    public static final int ESTIMATE_COMPLETE = R.string.ESTIMATE_COMPLETE;
    public static final int STATUS_WITH_DATE = R.string.STATUS_WITH_DATE;
    public static final int CHARGE_DETAILS = R.string.CHARGE_DETAILS;
    public static final int NO_DURATION = R.string.NO_DURATION;
    public static final int LEVEL_RANGE = R.string.LEVEL_RANGE;
    public static final int HEALTH_DEAD = R.string.HEALTH_DEAD;
    public static final int HEALTH_GOOD = R.string.HEALTH_GOOD;
    public static final int HEALTH_OVERHEAT = R.string.HEALTH_OVERHEAT;
    public static final int HEALTH_OVER_VOLTAGE = R.string.HEALTH_OVER_VOLTAGE;
    public static final int HEALTH_FAILURE = R.string.HEALTH_FAILURE;
    public static final int HEALTH_UNKNOWN = R.string.HEALTH_UNKNOWN;
    public static final int PLUGGED_USB = R.string.PLUGGED_USB;
    public static final int PLUGGED_AC = R.string.PLUGGED_AC;
    public static final int UNPLUGGED = R.string.UNPLUGGED;
    public static final int STATUS_CHARGING = R.string.STATUS_CHARGING;
    public static final int STATUS_DISCHARGING = R.string.STATUS_DISCHARGING;
    public static final int STATUS_FULL = R.string.STATUS_FULL;
    public static final int STATUS_UNKNOWN = R.string.STATUS_UNKNOWN;
    public static final int menu_settings = R.string.menu_settings;
    public static final int menu_battery_usage = R.string.menu_battery_usage;
    public static final int menu_translations = R.string.menu_translations;
    public static final int menu_like_it = R.string.menu_like_it;
    public static final int menu_more_apps = R.string.menu_more_apps;
    public static final int menu_support = R.string.menu_support;
    public static final int menu_about = R.string.menu_about;
    public static final int unlicensed_dialog_title = R.string.unlicensed_dialog_title;
    public static final int unlicensed_dialog_body = R.string.unlicensed_dialog_body;
    public static final int unlicensed_dialog_retry_body = R.string.unlicensed_dialog_retry_body;
    public static final int retry_button = R.string.retry_button;
    public static final int buy_button = R.string.buy_button;
    public static final int quit_button = R.string.quit_button;
    public static final int consent_title = R.string.consent_title;
    public static final int consent_message = R.string.consent_message;
    public static final int s_yes = R.string.s_yes;
    public static final int s_no = R.string.s_no;
}
