/*
 * Holds three resource identifiers as non-final static ints, so any code can reassign them.
 */
package app.ui;

public abstract class AnimRes {
   public static int anim1 = 2131361794;
   public static int anim2 = 2131361797;
   public static int anim3 = 2131361798;
}
