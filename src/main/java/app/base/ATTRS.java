package app.base;

/**
 * Styleable attribute sets, by styleable name.
 */
public final class ATTRS {
    private ATTRS() {
    }

    public static final int[] info_theme = R.styleable.info_theme;
}
