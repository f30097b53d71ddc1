/*
 * Puts the given drawable into the given ImageView, replacing whatever image it showed.
 */
package app.ui.helpers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageBinder {
  public static void setImage(final ImageView target, final Drawable drawable) {
    target.setImageDrawable(drawable);
  }
}
