package app.base;

/**
 * View ids, by resource name.
 */
public final class ViewIds {
    private ViewIds() {
    }

}
