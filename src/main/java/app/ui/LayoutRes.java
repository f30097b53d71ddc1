/*
 * Holds two resource identifiers as non-final static ints.
 */
package app.ui;

public abstract class LayoutRes {
   public static int layout1 = 2130903048;
   public static int layout2 = 2130903052;
}
