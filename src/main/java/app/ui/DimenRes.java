/*
 * Holds twenty-seven resource identifiers as public static ints. They are not final, so the
 * compiler cannot inline them into callers, and every use reads the current field value. Any
 * reassignment is therefore seen by all later readers. The class is abstract and has only static
 * members, so it cannot be instantiated directly.
 */
package app.ui;

public abstract class DimenRes {
   public static int dimen1 = 2131165369;
   public static int dimen2 = 2131165370;
   public static int dimen3 = 2131165371;
   public static int dimen4 = 2131166034;
   public static int dimen5 = 2131166035;
   public static int dimen6 = 2131166036;
   public static int dimen7 = 2131166037;
   public static int dimen8 = 2131166038;
   public static int dimen9 = 2131166039;
   public static int dimen10 = 2131166040;
   public static int dimen11 = 2131166041;
   public static int dimen12 = 2131166042;
   public static int dimen13 = 2131166043;
   public static int dimen14 = 2131166044;
   public static int dimen15 = 2131166045;
   public static int dimen16 = 2131166046;
   public static int dimen17 = 2131166047;
   public static int dimen18 = 2131166048;
   public static int dimen19 = 2131166049;
   public static int dimen20 = 2131166051;
   public static int dimen21 = 2131166052;
   public static int dimen22 = 2131166054;
   public static int dimen23 = 2131166055;
   public static int dimen24 = 2131166056;
   public static int dimen25 = 2131166057;
   public static int dimen26 = 2131166058;
   public static int dimen27 = 2131166059;
}
