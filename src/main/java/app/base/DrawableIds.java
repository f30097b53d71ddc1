/*
 * Gathers drawable resource ids under readable field names so other classes can refer to them
 * through one holder. It has no instances and no logic, only static final int fields.
 */
package app.base;

/**
 * Drawable resource ids, by resource name.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    /**
     * Header icon of the like-it screen (ShareActivity).
     */
    public static final int appIcon = R.drawable.app_icon;
    /**
     * Header icon of the translations screen (BaseTranslationsActivity).
     */
    public static final int about_icon = R.drawable.about_icon;
    public static final int supportIcon = R.drawable.supportIcon;
    public static final int bar_icon_filled_001 = R.drawable.bar_icon_filled_001;
    public static final int bar_icon_filllevelpercentagecolor_001 = R.drawable.bar_icon_filllevelpercentagecolor_001;
    public static final int bar_icon_filllevelpercentagewhite_001 = R.drawable.bar_icon_filllevelpercentagewhite_001;
    public static final int bar_icon_level_001 = R.drawable.bar_icon_level_001;
    public static final int bar_icon_background_001 = R.drawable.bar_icon_background_001;
    public static final int bar_icon_lollipop_background = R.drawable.bar_icon_lollipop_background;
    public static final int bar_icon_hidden = R.drawable.bar_icon_hidden;
    public static final int battery_indicator = R.drawable.battery_indicator;
    public static final int levelEmpty = R.drawable.levelEmpty;
    public static final int levelStart = R.drawable.levelStart;
    public static final int levelFill = R.drawable.levelFill;
    public static final int levelEnd = R.drawable.levelEnd;
    public static final int battery_empty = R.drawable.battery_empty;
    public static final int battery_start = R.drawable.battery_start;
    public static final int battery_fill = R.drawable.battery_fill;
    public static final int battery_end = R.drawable.battery_end;
    public static final int battery_empty_large = R.drawable.battery_empty_large;
    public static final int battery_start_large = R.drawable.battery_start_large;
    public static final int battery_fill_large = R.drawable.battery_fill_large;
    public static final int battery_end_large = R.drawable.battery_end_large;
    /**
     * Icon of the small widget, returned by BatteryWidgetSetup.getDrawableRes.
     */
    public static final int widget_battery = R.drawable.widget_battery;
    /**
     * Icon of the big widget, returned by BigBatteryWidgetSetup.getDrawableRes.
     */
    public static final int widget_big_battery = R.drawable.widget_big_battery;
    public static final int requestIcon = R.drawable.requestIcon;
    public static final int LAYER2_PREFIX = R.drawable.LAYER2_PREFIX;
    public static final int LAYER3_PREFIX = R.drawable.LAYER3_PREFIX;
    public static final int LAYER4_PREFIX = R.drawable.LAYER4_PREFIX;
    public static final int LAYER5_PREFIX = R.drawable.LAYER5_PREFIX;
    /**
     * Base of four tile backgrounds: PanelLayoutListener adds height % 4 (0 to 3) to this id, so
     * the three ids after it must be the other tiles. A 127-pixel panel, for example, gets this id
     * plus 3.
     */
    public static final int bkg_tile_top_panel0 = R.drawable.bkg_tile_top_panel0;
}
