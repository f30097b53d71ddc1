/*
 * Holds one resource identifier as a non-final static int.
 */
package app.ui;

public abstract class IntegerRes {
   public static int integer1 = 2132017154;
}
