/*
 * Holds layout resource ids, not integer resources, under readable names. The private constructor
 * keeps the class from being instantiated.
 */
package app.base;

/**
 * Layout resource ids (the screens, notifications and widgets), by resource name.
 */
public final class IntegerIds {
    private IntegerIds() {
    }

    public static final int activity_info = R.layout.activity_info;
    public static final int aboutLayout = R.layout.aboutLayout;
    /**
     * Content layout of the translations screen (BaseTranslationsActivity).
     */
    public static final int activity_about = R.layout.activity_about;
    public static final int supportLayout = R.layout.supportLayout;
    public static final int activity_share = R.layout.activity_share;
    public static final int notification_status_bar = R.layout.notification_status_bar;
    public static final int notification_battery = R.layout.notification_battery;
    /**
     * Widget layouts: widget for BatteryWidgetSetup and widget_big for BigBatteryWidgetSetup, both
     * returned by getLayoutRes.
     */
    public static final int widget = R.layout.widget;
    public static final int widget_big = R.layout.widget_big;
    public static final int weclome_screen = R.layout.weclome_screen;
}
