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
}
