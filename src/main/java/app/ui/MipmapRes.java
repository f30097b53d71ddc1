/*
 * Holds seven resource identifiers as non-final public static ints, which any code can reassign.
 */
package app.ui;

public abstract class MipmapRes {
   public static int mipmap1 = 2131231025;
   public static int mipmap2 = 2131231026;
   public static int mipmap3 = 2131231032;
   public static int mipmap4 = 2131231050;
   public static int mipmap5 = 2131231051;
   public static int mipmap6 = 2131231496;
   public static int mipmap7 = 2131231497;
}
