package app.base;

/**
 * Drawable resource ids, by resource name.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

}
