package app.base;

/**
 * Styleable attribute sets, by styleable name.
 */
public final class ATTRS {
    private ATTRS() {
    }

}
