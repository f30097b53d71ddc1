/*
 * Holds one public static, non-final int named styleId with a fixed starting value.
 */
package app.base;

public abstract class StyleIds {
    public static int styleId = 2132017154;
}
