package app.base;

/**
 * Array resource ids, by resource name.
 */
public final class ArrayIds {
    private ArrayIds() {
    }

    public static final int iconTypes = R.array.iconTypes;
    public static final int iconTypesValues = R.array.iconTypesValues;
}
