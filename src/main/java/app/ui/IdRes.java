/*
 * Holds thirty-eight resource identifiers as public static ints. The fields are neither final nor
 * private, so any code can reassign them. They are not compile-time constants either, so each
 * reader fetches the current value. The class is abstract and every member is static, so it cannot
 * be instantiated directly.
 */
package app.ui;

public abstract class IdRes {
   public static int id1 = 2131296345;
   public static int id2 = 2131296425;
   public static int id3 = 2131296530;
   public static int id4 = 2131296542;
   public static int id5 = 2131296583;
   public static int id6 = 2131296585;
   public static int id7 = 2131296588;
   public static int id8 = 2131296704;
   public static int id9 = 2131296731;
   public static int id10 = 2131296770;
   public static int id11 = 2131296774;
   public static int id12 = 2131296791;
   public static int id13 = 2131296792;
   public static int id14 = 2131296793;
   public static int id15 = 2131296852;
   public static int id16 = 2131296853;
   public static int id17 = 2131296857;
   public static int id18 = 2131296861;
   public static int id19 = 2131296871;
   public static int id20 = 2131296872;
   public static int id21 = 2131296890;
   public static int id22 = 2131296891;
   public static int id23 = 2131296892;
   public static int id24 = 2131296893;
   public static int id25 = 2131296915;
   public static int id26 = 2131296916;
   public static int id27 = 2131296917;
   public static int id28 = 2131296918;
   public static int id29 = 2131296924;
   public static int id30 = 2131296951;
   public static int id31 = 2131296975;
   public static int id32 = 2131296976;
   public static int id33 = 2131296977;
   public static int id34 = 2131296978;
   public static int id35 = 2131296981;
   public static int id36 = 2131296982;
   public static int id37 = 2131296983;
   public static int id38 = 2131296984;
}
