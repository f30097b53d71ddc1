package app.base;

/**
 * View ids, by resource name.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int menuButton = R.id.menuButton;
}
