package app.base;

/**
 * Drawable resource ids, by resource name.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int LAYER2_PREFIX = R.drawable.LAYER2_PREFIX;
    public static final int LAYER3_PREFIX = R.drawable.LAYER3_PREFIX;
    public static final int LAYER4_PREFIX = R.drawable.LAYER4_PREFIX;
    public static final int LAYER5_PREFIX = R.drawable.LAYER5_PREFIX;
    public static final int bkg_tile_top_panel0 = R.drawable.bkg_tile_top_panel0;
}
