/*
 * Collects view ids under readable field names in one holder that has no instances and no logic.
 * Each field copies the id of the same name.
 */
package app.base;

/**
 * View ids, by resource name.
 */
public final class ViewIds {
    /**
     * The private constructor prevents instances, so the class serves only as a namespace for
     * static fields.
     */
    private ViewIds() {
    }

    /**
     * Field names keep each id's exact resource name, mixing camelCase and snake_case. Renaming an
     * id in the resources breaks compilation here until the right-hand side is changed to match.
     */
    public static final int info_icon = R.id.info_icon;
    public static final int info_title = R.id.info_title;
    public static final int info_scroll = R.id.info_scroll;
    public static final int aboutText = R.id.aboutText;
    public static final int versionText = R.id.versionText;
    public static final int websiteText = R.id.websiteText;
    public static final int emailText = R.id.emailText;
    public static final int privacyText = R.id.privacyText;
    public static final int eulaText = R.id.eulaText;
    /**
     * TextView that BaseTranslationsActivity fills with the formatted translations text: the app
     * name and the language list, then a second paragraph.
     */
    public static final int native_translations = R.id.native_translations;
    public static final int problemPanel = R.id.problemPanel;
    public static final int tipsPanel = R.id.tipsPanel;
    public static final int versionView = R.id.versionView;
    public static final int descriptionInput = R.id.descriptionInput;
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
    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int eula_notice = R.id.eula_notice;
    public static final int welcome_screen_accept = R.id.welcome_screen_accept;
    public static final int welcome_screen_decline = R.id.welcome_screen_decline;
    public static final int welcome_screen_more = R.id.welcome_screen_more;
    public static final int welcome_screen_more_layout = R.id.welcome_screen_more_layout;
    public static final int welcome_screen_scroll_view = R.id.welcome_screen_scroll_view;
    public static final int main_layout_id = R.id.main_layout_id;
    /**
     * Order carries no meaning here, so new ids can be added anywhere.
     */
    public static final int menuButton = R.id.menuButton;
}
