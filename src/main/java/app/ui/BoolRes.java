/*
 * Holds one resource identifier as a non-final static int.
 */
package app.ui;

public abstract class BoolRes {
   public static int bool1 = 2131886711;
}
