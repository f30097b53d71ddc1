/*
 * Paints a battery gauge by repositioning the layers of a shared LayerDrawable and drawing it onto
 * a caller's canvas. The constructor scales fixed pixel boxes from a 1.5 density baseline to the
 * device density. draw sizes the body from the bounds of layer 6 and swaps layers 2 to 5 for the
 * icon variant. It then shows either the empty segment or the start, fill and end pieces, clears
 * the canvas and draws every layer. The geometry matches BatteryRenderer's steps with larger boxes
 * and offsets.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;

public class AltBatteryRenderer implements LevelRenderer {
    protected Context context;
    protected Resources resources;
    protected float density;
    protected LayerDrawable layers;
    protected static final int emptyIconPrefix = DrawableIds.battery_empty_large, startIconPrefix = DrawableIds.battery_start_large, fillIconPrefix = DrawableIds.battery_fill_large, endIconPrefix = DrawableIds.battery_end_large;

    /**
     * Boxes at 1.5 density for the body, empty segment, start cap, fill bar and end piece, in that
     * order. Each instance owns its array because the constructor scales it in place, so scaling
     * must happen exactly once.
     */
    protected Rect[] rects = new Rect[] {
            new Rect(12, 0, 166, 120), new Rect(17, 15, 28, 105), new Rect(16, 3, 23, 117),
            new Rect(23, 0, 30, 117), new Rect(16, 3, 29, 117)};

    public AltBatteryRenderer(Context context, LayerDrawable layers) {
        this.layers = layers;
        this.context = context;
        resources = context.getResources();
        density = context.getResources().getDisplayMetrics().density;
        // Compound assignment truncates to int: at density 3.0 the factor is 2, so the body box
        // becomes 24,0,332,240, while at density 1.0 a right edge of 166 becomes 110.
        for (Rect rect : rects) {
            rect.bottom *= density / 1.5;
            rect.top *= density / 1.5;
            rect.left *= density / 1.5;
            rect.right *= density / 1.5;
        }
    }

    @Override
    public void draw(Canvas canvas, int level, int iconId) {
        BitmapDrawable maskDrawable = (BitmapDrawable) layers.getDrawable(6);
        Rect rectMask = maskDrawable.getBounds();
        // The bar's travel ends 35 scaled pixels inside the mask's right edge, so pos runs from
        // the end piece's left at level 1 to this end at level 100.
        int right = rectMask.right - (int) (35.0f * density / 1.5) - (int) (0.0f * density / 1.5);
        int left = rects[4].left;
        // At factor 1 with a mask right of 166, right is 131 and level 50 gives 16 + (int)(115 /
        // 99.0 * 49) = 72.
        int pos = left + (int) ((right - left) / 99.0 * (level - 1));

        /* Body */
        BitmapDrawable layer = (BitmapDrawable) layers.getDrawable(0);
        Rect rect0 = rects[0];
        // The body's right edge follows the mask layer minus 20 scaled pixels, not rects[0].right.
        layer.setBounds(rect0.left, rect0.top, rectMask.right - (int) (20.0f * density / 1.5), rect0.bottom);

        /* Level */
        layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(emptyIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(startIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(fillIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(endIconPrefix + iconId));

        /* Empty and start segments */
        layer = (BitmapDrawable) layers.getDrawable(2);
        // Level 0 shows only the empty segment and level 1 and up show only start, fill and end; a
        // negative level hides all of layers 2 to 5.
        if (level == 0) {
            Rect rect = rects[1];
            layer.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        layer = (BitmapDrawable) layers.getDrawable(3);
        if (level >= 1) {
            Rect rect = rects[2];
            layer.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        /* Bar */
        layer = (BitmapDrawable) layers.getDrawable(4);
        if (level >= 1) {
            Rect rect = rects[3];
            // The fill starts at its fixed left and runs 6 scaled pixels past pos, under the end
            // piece that begins at pos and sits on a later layer.
            layer.setBounds(rect.left, rect.top, pos + (int) (6.0f * density / 1.5), rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }
        // Repeat tiling makes the fill bitmap repeat across its widened bounds instead of being
        // stretched.
        layer.setTileModeX(Shader.TileMode.REPEAT);

        layer = (BitmapDrawable) layers.getDrawable(5);
        if (level >= 1) {
            Rect rect = rects[4];
            layer.setBounds(pos, rect.top, pos + (int) (13.0f * density / 1.5), rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        /* Clear and draw */
        canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
        layers.draw(canvas);
    }

}
