/*
 * Holds thirty-six resource identifiers as public static ints. They are not final, so they are not
 * compile-time constants, and each reader loads the current field value. Any code can reassign
 * one, and every later reader then sees the change. The class is abstract and every member is
 * static, so it cannot be instantiated directly.
 */
package app.ui;

public abstract class StringRes {
   public static int string1 = 2131820583;
   public static int string2 = 2131820584;
   public static int string3 = 2131820585;
   public static int string4 = 2131820586;
   public static int string5 = 2131820587;
   public static int string6 = 2131820616;
   public static int string7 = 2131820621;
   public static int string8 = 2131820623;
   public static int string9 = 2131820688;
   public static int string10 = 2131820725;
   public static int string11 = 2131820726;
   public static int string12 = 2131820776;
   public static int string13 = 2131820777;
   public static int string14 = 2131820795;
   public static int string15 = 2131820798;
   public static int string16 = 2131820799;
   public static int string17 = 2131820969;
   public static int string18 = 2131820970;
   public static int string19 = 2131820971;
   public static int string20 = 2131820972;
   public static int string21 = 2131820974;
   public static int string22 = 2131820975;
   public static int string23 = 2131821042;
   public static int string24 = 2131821050;
   public static int string25 = 2131821051;
   public static int string26 = 2131821052;
   public static int string27 = 2131821110;
   public static int string28 = 2131821111;
   public static int string29 = 2131821112;
   public static int string30 = 2131821113;
   public static int string31 = 2131821120;
   public static int string32 = 2131821121;
   public static int string33 = 2131821122;
   public static int string34 = 2131821123;
   public static int string35 = 2131821124;
   public static int string36 = 2131821142;
}
