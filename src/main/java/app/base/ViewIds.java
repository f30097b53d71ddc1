package app.base;

/**
 * View ids, by resource name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int eula_notice = R.id.eula_notice;
    public static final int welcome_screen_accept = R.id.welcome_screen_accept;
    public static final int welcome_screen_decline = R.id.welcome_screen_decline;
    public static final int welcome_screen_more = R.id.welcome_screen_more;
    public static final int welcome_screen_more_layout = R.id.welcome_screen_more_layout;
    public static final int welcome_screen_scroll_view = R.id.welcome_screen_scroll_view;
    public static final int main_layout_id = R.id.main_layout_id;
}
