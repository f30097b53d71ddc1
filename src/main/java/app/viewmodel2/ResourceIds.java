/*
 * Holds one resource identifier as a non-final static int.
 */
package app.viewmodel2;

public abstract class ResourceIds {
   public static int resId = 2131296990;
}
