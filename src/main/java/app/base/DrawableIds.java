package app.base;

/**
 * Drawable resource ids, by resource name.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int requestIcon = R.drawable.requestIcon;
}
