/*
 * Draws a battery-style level bar by resizing and re-skinning the layers of a LayerDrawable on
 * each call. The constructor scales the protected bounds rects in place from units meant for
 * density 1.5. draw then places the background, empty, start, fill and end layers from those rects
 * and from the bounds of layer 6. The four style setters pick the offset added to the DrawableIds
 * bases, so they should be called before the first draw. A later style change only shows when draw
 * runs with force true or with a new level or charging state.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;

public class LevelIndicator {
    /**
     * Needs layers 0 and 2 to 6 to be BitmapDrawables, since draw casts them. Layers 2 to 5 are
     * replaced with style drawables on every redraw.
     */
    private LayerDrawable layers;
    
    private Context context;
    private Resources resources;
    
    private float density;
    /**
     * Starts at -1 so the first draw with any level from 0 up passes the change check.
     */
    private int level = -1;
    private boolean charging;

    private SharedPreferences preferences;

    /**
     * Offsets added to the DrawableIds bases. A style that is never set stays 0, which selects the
     * base drawable itself.
     */
    private int normalStyle;
    private int chargingStyle;
    private int lowStyle;
    private int warningStyle;

    /**
     * Rects are in units for density 1.5. Index 0 is the background, 1 the empty marker and 2 the
     * start cap. Index 3 gives the fill's left, top and bottom, and index 4 the end cap's left,
     * top and bottom plus the fill's start.
     */
    protected Rect[] bounds = {
        new Rect(6, 0, 83, 60),
        new Rect(9, 8, 14, 52),
        new Rect(8, 2, 12, 58),
        new Rect(12, 0, 15, 58),
        new Rect(8, 2, 14, 58)
    };

    public LevelIndicator(Context context, LayerDrawable layers)  {
        this.layers = layers;
        this.context = context;
        resources = context.getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        density = this.context.getResources().getDisplayMetrics().density;

        // scale rects on screen density
        for (final Rect b : bounds) {
            // At density 3.0 the factor is 2, so Rect(6, 0, 83, 60) becomes (12, 0, 166, 120). The
            // int cast truncates any fractional result.
            b.bottom = (int) (b.bottom * (density / 1.5));
            b.top    = (int) (b.top * (density / 1.5));
            b.left   = (int) (b.left * (density / 1.5));
            b.right  = (int) (b.right * (density / 1.5));
        }
    }

    public void draw(Canvas canvas, int level, boolean charging, boolean force) {
        // When nothing changed and force is false, all work is skipped, including the canvas
        // clear.
        if (force || level != this.level || charging != this.charging) {
            this.level = level;
            this.charging = charging;

            final BitmapDrawable bitmapDrawableBorder = (BitmapDrawable) layers.getDrawable(6);
            logging.Logger.debug("draw: level: %d", level);
            final Rect bitmapRect = bitmapDrawableBorder.getBounds();

            // usable width of the level bar
            final int barWidth = bitmapRect.right - (int) (18 * density / 1.5) - (int) (0 * density / 1.5) - bounds[4].left;

            // Right edge of the fill. Level 1 puts it at bounds[4].left and level 100 at left +
            // barWidth. With barWidth = 198, each level step adds 2 px.
            final int fillRight = bounds[4].left + (int) ((barWidth / 99d) * (this.level - 1));

            final BitmapDrawable background = (BitmapDrawable) layers.getDrawable(0);
            // The right edge sits 10 scaled px inside the border's right edge, so the background
            // follows the border's width rather than bounds[0].right.
            background.setBounds(bounds[0].left,
                    bounds[0].top,
                    bitmapRect.right - (int) (10 * density / 1.5),
                    bounds[0].bottom
            );

            // Charging wins over both thresholds. The low threshold (default 15) is tested before
            // the warning one (default 30), so with the defaults level 10 is low and level 20 is
            // warning.
            if (this.charging) {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.levelEmpty + chargingStyle));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.levelStart + chargingStyle));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.levelFill + chargingStyle));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.levelEnd + chargingStyle));

            } else if (this.level <= preferences.getInt("level_low", 15)) {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.levelEmpty + lowStyle));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.levelStart + lowStyle));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.levelFill + lowStyle));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.levelEnd + lowStyle));

            } else if (this.level <= preferences.getInt("level_warning", 30)) {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.levelEmpty + warningStyle));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.levelStart + warningStyle));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.levelFill + warningStyle));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.levelEnd + warningStyle));
            } else {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.levelEmpty + normalStyle));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.levelStart + normalStyle));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.levelFill + normalStyle));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.levelEnd + normalStyle));
            }

            final BitmapDrawable empty = (BitmapDrawable) layers.getDrawable(2);
            // Level 0 shows only the empty marker. Levels 1 and up hide it and show start, fill
            // and end instead.
            if (this.level == 0) {
                empty.setBounds(bounds[1].left,
                        bounds[1].top,
                        bounds[1].right,
                        bounds[1].bottom
                );
                empty.setAlpha(255);
            } else {
                empty.setAlpha(0);
            }

            final BitmapDrawable start = (BitmapDrawable) layers.getDrawable(3);
            if (this.level >= 1) {
                start.setBounds(bounds[2].left,
                        bounds[2].top,
                        bounds[2].right,
                        bounds[2].bottom
                );
                start.setAlpha(255);
            } else {
                start.setAlpha(0);
            }

            final BitmapDrawable fill = (BitmapDrawable) layers.getDrawable(4);
            if (this.level >= 1) {
                fill.setBounds(bounds[3].left,
                        bounds[3].top,
                        (int) (3 * density / 1.5) + fillRight,
                        bounds[3].bottom
                );
                fill.setAlpha(255);
            } else {
                fill.setAlpha(0);
            }
            // Repeats the fill bitmap horizontally across its bounds instead of stretching it.
            fill.setTileModeX(Shader.TileMode.REPEAT);

            final BitmapDrawable end = (BitmapDrawable) layers.getDrawable(5);
            if (this.level >= 1) {
                end.setBounds(fillRight,
                        bounds[4].top,
                        fillRight + (int) (6 * density / 1.5),
                        bounds[4].bottom
                );
                end.setAlpha(255);
            } else {
                end.setAlpha(0);
            }

            // Clears the canvas to transparent first so a shorter bar leaves no pixels from the
            // previous draw.
            canvas.drawColor(Color.argb(0x00, 0x00, 0x00, 0x00), PorterDuff.Mode.CLEAR);
            layers.draw(canvas);
        }
    }

    public void setChargingStyle(int chargingStyle) {
        this.chargingStyle = chargingStyle;
    }

    public void setNormalStyle(int normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setLowStyle(int lowStyle) {
        this.lowStyle = lowStyle;
    }

    public void setWarningStyle(int warningStyle) {
        this.warningStyle = warningStyle;
    }
}
