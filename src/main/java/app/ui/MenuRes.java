/*
 * Holds sixteen resource identifiers as public static ints. They are not final, so every use reads
 * the current value and a reassignment is visible to all readers.
 */
package app.ui;

public abstract class MenuRes {
   public static int menu1 = 2131492892;
   public static int menu2 = 2131492893;
   public static int menu3 = 2131492894;
   public static int menu4 = 2131492895;
   public static int menu5 = 2131492896;
   public static int menu6 = 2131492897;
   public static int menu7 = 2131492898;
   public static int menu8 = 2131492899;
   public static int menu9 = 2131492907;
   public static int menu10 = 2131492930;
   public static int menu11 = 2131492932;
   public static int menu12 = 2131492933;
   public static int menu13 = 2131492943;
   public static int menu14 = 2131493016;
   public static int menu15 = 2131493017;
   public static int menu16 = 2131493019;
}
