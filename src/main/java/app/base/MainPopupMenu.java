/*
 * Builds the main screen's drop-down menu of seven text entries and sends the picked position to
 * the matching action. Six entries call a show method on the BatteryInfoActivity, passing the same
 * anchor view; the support entry starts SupportActivity directly. BasePopupMenu closes the list
 * before onItemSelected runs.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import com.lorvonix.batteryindicator.SupportActivity;

import app.ui.IconItem;

/**
 * The main screen's menu: the screens and links the main screen offers, plus the support screen.
 */
public class MainPopupMenu extends BasePopupMenu {
    /**
     * Positions of the entries. Each must match its index in the array passed to super, or a pick
     * would run the wrong action.
     */
    private static final int SETTINGS = 0;
    private static final int BATTERY_USAGE = 1;
    private static final int TRANSLATIONS = 2;
    private static final int LIKE_IT = 3;
    private static final int MORE_APPS = 4;
    private static final int SUPPORT = 5;
    private static final int ABOUT = 6;

    /**
     * The same object as the base class's activity, kept with its own type so its show methods can
     * be called without a cast.
     */
    private final BatteryInfoActivity screen;
    private final View anchor;

    public MainPopupMenu(BatteryInfoActivity screen, View anchor) {
        super(screen, anchor, new IconItem[] {
                new IconItem(0, StringIds.menu_settings),
                new IconItem(0, StringIds.menu_battery_usage),
                new IconItem(0, StringIds.menu_translations),
                new IconItem(0, StringIds.menu_like_it),
                new IconItem(0, StringIds.menu_more_apps),
                new IconItem(0, StringIds.menu_support),
                new IconItem(0, StringIds.menu_about)});
        this.screen = screen;
        this.anchor = anchor;
    }

    @Override
    protected void onItemSelected(int position) {
        // Positions outside 0 to 6 match no case and do nothing.
        switch (position) {
            case SETTINGS:
                screen.showSettingsWindow(anchor);
                break;
            case BATTERY_USAGE:
                screen.showBattUse(anchor);
                break;
            case TRANSLATIONS:
                screen.showTranslationsWindow(anchor);
                break;
            case LIKE_IT:
                screen.showLikeItWindow(anchor);
                break;
            case MORE_APPS:
                screen.showMoreAppsWindow(anchor);
                break;
            case SUPPORT:
                screen.startActivity(new Intent(screen, SupportActivity.class));
                break;
            case ABOUT:
                screen.showAboutWindow(anchor);
                break;
        }
    }
}
