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
    public static final int aboutTitle = R.string.aboutTitle;
    public static final int aboutFormat = R.string.aboutFormat;
    public static final int aboutNamePart = R.string.aboutNamePart;
    public static final int aboutDetailPart = R.string.aboutDetailPart;
    public static final int websiteUrl = R.string.websiteUrl;
    public static final int contactEmail = R.string.contactEmail;
    public static final int privacyPolicy = R.string.privacyPolicy;
    public static final int eula = R.string.eula;
    public static final int about_title = R.string.about_title;
    public static final int app_name = R.string.app_name;
    public static final int str_translation_is_available_in_languages = R.string.str_translation_is_available_in_languages;
    public static final int str_also_via_the_web_design_is_required_ = R.string.str_also_via_the_web_design_is_required_;
    public static final int reportTitleFormat = R.string.reportTitleFormat;
    public static final int appName = R.string.appName;
    public static final int confirmSendMessage = R.string.confirmSendMessage;
    public static final int enterDescriptionMessage = R.string.enterDescriptionMessage;
    public static final int supportTitle = R.string.supportTitle;
    public static final int likeItTitle = R.string.likeItTitle;
    public static final int shareChooserTitle = R.string.shareChooserTitle;
    public static final int reportChooserTitle = R.string.reportChooserTitle;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int welcome_screen_message1 = R.string.welcome_screen_message1;
    public static final int welcome_screen_message2 = R.string.welcome_screen_message2;
    public static final int requestTitle = R.string.requestTitle;
    public static final int requestMessage = R.string.requestMessage;
    public static final int requestMessageDetail = R.string.requestMessageDetail;
    public static final int firstStep = R.string.firstStep;
    public static final int secondStepApplicationSettings = R.string.secondStepApplicationSettings;
    public static final int secondStepNotificationsSettings = R.string.secondStepNotificationsSettings;
    public static final int settingsScreenReference = R.string.settingsScreenReference;
    public static final int settingsScreenTitle = R.string.settingsScreenTitle;
    public static final int notificationsSettingsEntry = R.string.notificationsSettingsEntry;
    public static final int thirdStep = R.string.thirdStep;
    public static final int cancelLabel = R.string.cancelLabel;
    public static final int confirmLabel = R.string.confirmLabel;
    public static final int autoLocaleLabel = R.string.autoLocaleLabel;
    public static final int autoLocaleNote = R.string.autoLocaleNote;
    public static final int currentValuePrefix = R.string.currentValuePrefix;
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int iconWarningMessage = R.string.iconWarningMessage;
    public static final int localeTitle = R.string.localeTitle;
    public static final int permissionAction = R.string.permissionAction;
    public static final int permissionRationale = R.string.permissionRationale;
    public static final int permissionRationaleSdk33 = R.string.permissionRationaleSdk33;
    public static final int ringtoneNotSet = R.string.ringtoneNotSet;
    public static final int ringtoneUnknown = R.string.ringtoneUnknown;
}
