/*
 * Pairs an icon resource ID with a label resource ID for IconArrayAdapter rows.
 */
package app.ui;

public class IconItem {
   public int iconResId;
   public int labelResId;

   public IconItem(int iconResId, int labelResId) {
      this.iconResId = iconResId;
      this.labelResId = labelResId;
   }
}
