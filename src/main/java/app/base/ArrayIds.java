package app.base;

/**
 * Array resource ids, by resource name.
 */
public final class ArrayIds {
    private ArrayIds() {
    }

}
