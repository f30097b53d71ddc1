/*
 * Holds two resource identifiers as non-final static ints, so any code can reassign them.
 */
package app.ui;

public abstract class AttrRes {
   public static int attr1 = 2130771996;
   public static int attr2 = 2130771997;
}
