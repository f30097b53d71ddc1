/*
 * Holds eleven resource identifiers as non-final public static ints. Every reader gets the current
 * value, and any code can reassign them.
 */
package app.ui;

public abstract class StyleRes {
   public static int style1 = 2131755008;
   public static int style2 = 2131755009;
   public static int style3 = 2131755012;
   public static int style4 = 2131755013;
   public static int style5 = 2131755014;
   public static int style6 = 2131755015;
   public static int style7 = 2131755016;
   public static int style8 = 2131755017;
   public static int style9 = 2131755018;
   public static int style10 = 2131755019;
   public static int style11 = 2131755020;
}
