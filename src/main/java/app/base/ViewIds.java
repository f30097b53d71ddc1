package app.base;

/**
 * View ids, by resource name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int icon_background = R.id.icon_background;
    public static final int notification_title = R.id.notification_title;
    public static final int notification_summary = R.id.notification_summary;
    public static final int notification_temperature = R.id.notification_temperature;
    public static final int notification_voltage = R.id.notification_voltage;
    public static final int notification_icon = R.id.notification_icon;
    public static final int widget_image = R.id.widget_image;
    public static final int widget_root = R.id.widget_root;
    public static final int widget_level = R.id.widget_level;
    public static final int widget_indicator = R.id.widget_indicator;
    public static final int widget_time = R.id.widget_time;
}
