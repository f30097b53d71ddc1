/*
 * Contract for painting a level with a chosen icon variant onto a canvas.
 */
package app.base;

import android.graphics.Canvas;

public interface LevelRenderer {
    void draw(Canvas canvas, int level, int iconId);
}
