package app.base;

/**
 * Layout resource ids (the screens, notifications and widgets), by resource name.
 */
public final class IntegerIds {
    private IntegerIds() {
    }

    public static final int weclome_screen = R.layout.weclome_screen;
}
