package app.base;

/**
 * Layout resource ids (the screens, notifications and widgets), by resource name.
 */
public final class IntegerIds {
    private IntegerIds() {
    }

    public static final int activity_info = R.layout.activity_info;
    public static final int aboutLayout = R.layout.aboutLayout;
    public static final int activity_about = R.layout.activity_about;
    public static final int supportLayout = R.layout.supportLayout;
    public static final int activity_share = R.layout.activity_share;
}
