/*
 * Holds five resource identifiers as non-final static ints, so any code can reassign them.
 */
package app.ui;

public abstract class ColorRes {
   public static int color1 = 2131034114;
   public static int color2 = 2131034115;
   public static int color3 = 2131034116;
   public static int color4 = 2131034117;
   public static int color5 = 2131034118;
}
