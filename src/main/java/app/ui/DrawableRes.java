/*
 * Holds fifteen resource identifiers as public static ints. They are not final, so callers read
 * the live field value rather than a compile-time constant, and a reassignment reaches every later
 * reader.
 */
package app.ui;

public abstract class DrawableRes {
   public static int drawable1 = 2130968832;
   public static int drawable2 = 2130968864;
   public static int drawable3 = 2130968866;
   public static int drawable4 = 2130968870;
   public static int drawable5 = 2130969189;
   public static int drawable6 = 2130969221;
   public static int drawable7 = 2130969683;
   public static int drawable8 = 2130969841;
   public static int drawable9 = 2130969842;
   public static int drawable10 = 2130969843;
   public static int drawable11 = 2130969844;
   public static int drawable12 = 2130969846;
   public static int drawable13 = 2130969847;
   public static int drawable14 = 2130969848;
   public static int drawable15 = 2130969849;
}
