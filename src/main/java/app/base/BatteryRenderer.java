/*
 * Draws the standard-size battery gauge with the same steps as AltBatteryRenderer but smaller
 * boxes and offsets. The constructor scales the boxes from 1.5 density to the device. draw
 * positions the layers of the shared LayerDrawable for the given level and icon variant, clears
 * the canvas and draws the layers. Layer 6 serves only as a width reference, while layers 0 and 2
 * to 5 are repositioned or replaced.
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

public class BatteryRenderer implements LevelRenderer {
    protected Context context;
    protected Resources resources;
    protected float density;
    protected LayerDrawable layers;
    protected static final int emptyIconPrefix = DrawableIds.battery_empty, startIconPrefix = DrawableIds.battery_start, fillIconPrefix = DrawableIds.battery_fill, endIconPrefix = DrawableIds.battery_end;

    /**
     * Body, empty segment, start cap, fill bar and end piece at 1.5 density, in that order; the
     * constructor scales them in place, once per instance.
     */
    protected Rect[] rects = new Rect[] {
            new Rect(6, 0, 83, 60), new Rect(9, 8, 14, 52), new Rect(8, 2, 12, 58),
            new Rect(12, 0, 15, 58), new Rect(8, 2, 14, 58)};

    public BatteryRenderer(Context context, LayerDrawable layers) {
        this.layers = layers;
        this.context = context;
        resources = context.getResources();
        density = context.getResources().getDisplayMetrics().density;
        // The factor is density / 1.5 with results truncated: at density 3.0 the body box
        // 6,0,83,60 becomes 12,0,166,120.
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
        // Bar travel ends 18 scaled pixels inside the mask's right edge. At factor 1 with a mask
        // right of 83 this is 65, so from left 8, level 1 puts pos at 8, level 50 at 8 + (int)(57
        // / 99.0 * 49) = 36 and level 100 at 65.
        int right = rectMask.right - (int) (18.0f * density / 1.5) - (int) (0.0f * density / 1.5);
        int left = rects[4].left;
        int pos = left + (int) ((right - left) / 99.0 * (level - 1));

        /* Body */
        BitmapDrawable layer = (BitmapDrawable) layers.getDrawable(0);
        Rect rect0 = rects[0];
        // The body's right edge sits 10 scaled pixels inside the mask's, not at rects[0].right.
        layer.setBounds(rect0.left, rect0.top, rectMask.right - (int) (10.0f * density / 1.5), rect0.bottom);

        /* Level */
        layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(emptyIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(startIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(fillIconPrefix + iconId));
        layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(endIconPrefix + iconId));

        /* Empty and start segments */
        layer = (BitmapDrawable) layers.getDrawable(2);
        // Level 0 shows only the empty segment; level 1 and up show start, fill and end instead.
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
            // The fill runs 3 scaled pixels past pos, beneath the end piece that begins at pos on
            // a later layer.
            layer.setBounds(rect.left, rect.top, pos + (int) (3.0f * density / 1.5), rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }
        // Tiling repeats the fill bitmap horizontally across its bounds rather than stretching it.
        layer.setTileModeX(Shader.TileMode.REPEAT);

        layer = (BitmapDrawable) layers.getDrawable(5);
        if (level >= 1) {
            Rect rect = rects[4];
            layer.setBounds(pos, rect.top, pos + (int) (6.0f * density / 1.5), rect.bottom);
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
