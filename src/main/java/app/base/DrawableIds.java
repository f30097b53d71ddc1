package app.base;

/**
 * Drawable resource ids, by resource name.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int appIcon = R.drawable.appIcon;
    public static final int about_icon = R.drawable.about_icon;
    public static final int supportIcon = R.drawable.supportIcon;
}
