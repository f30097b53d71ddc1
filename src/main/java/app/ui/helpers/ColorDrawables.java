/*
 * Wraps an ARGB color int in a new ColorDrawable on each call.
 */
package app.ui.helpers;

import android.graphics.drawable.ColorDrawable;

public abstract class ColorDrawables {
  
  public static ColorDrawable createColorDrawable(final int color) {
    return new ColorDrawable(color);
  }
}
