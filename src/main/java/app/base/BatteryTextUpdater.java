/*
 * Refreshes a text view whose background is a battery gauge LayerDrawable. run sets the percent
 * text and spoken description, then repositions the gauge layers with the same geometry as
 * BatteryRenderer. It picks the colour variant from the charging state and two level thresholds.
 * Level, labels, colours, preferences, density and resources come from BatteryIconUpdater and must
 * be current when run is called. Instead of drawing to a canvas, it invalidates the drawable and
 * the view so the view repaints its background.
 */
package app.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

public class BatteryTextUpdater extends BatteryIconUpdater {

    /**
     * Receives the spoken summary; it is passed separately from the text view that shows the
     * percentage.
     */
    protected View descriptionView;

    /**
     * The same 1.5 density boxes as BatteryRenderer, held per instance and scaled in place by the
     * constructor.
     */
    protected Rect[] rects2 = new Rect[] {
            new Rect(6, 0, 83, 60), new Rect(9, 8, 14, 52), new Rect(8, 2, 12, 58),
            new Rect(12, 0, 15, 58), new Rect(8, 2, 14, 58)};

    public BatteryTextUpdater(Context context, TextView textView, View descriptionView) {
        super(context, textView);
        this.descriptionView = descriptionView;
        // Scaling uses the inherited density, so it must already be set when the superclass
        // constructor returns; at density 3.0 the body box 6,0,83,60 becomes 12,0,166,120.
        for (Rect rect : this.rects2) {
            rect.bottom *= density / 1.5;
            rect.top *= density / 1.5;
            rect.left *= density / 1.5;
            rect.right *= density / 1.5;
        }
    }

    @Override
    public void run() {
        textView.setText(level + "%");
        // Read as the charge label, a comma, the level label, then the level with a percent sign.
        descriptionView.setContentDescription(chargeLabel + ", " + levelLabel + " " + level + "%");

        // The background must be a LayerDrawable with at least seven layers, the last one used
        // only for its bounds.
        LayerDrawable layers = (LayerDrawable) textView.getBackground();

        BitmapDrawable maskDrawable = (BitmapDrawable) layers.getDrawable(6);
        Rect rectMask = maskDrawable.getBounds();
        // As in BatteryRenderer, travel ends 18 scaled pixels inside the mask; at factor 1 with a
        // mask right of 83, level 1 puts pos at 8 and level 100 at 65.
        int right = rectMask.right - (int) (18.0f * density / 1.5) - (int) (0.0f * density / 1.5);
        int left = rects2[4].left;
        int pos = left + (int) ((right - left) / 99.0 * (level - 1));

        /* Body */
        BitmapDrawable layer = (BitmapDrawable) layers.getDrawable(0);
        Rect rect0 = rects2[0];
        layer.setBounds(rect0.left, rect0.top, rectMask.right - (int) (10.0f * density / 1.5), rect0.bottom);

        /* Charging indicator */
        if (charging) {
            layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.battery_empty + this.chargingColor));
            layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.battery_start + this.chargingColor));
            layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.battery_fill + this.chargingColor));
            layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.battery_end + this.chargingColor));
        }
        else {

            /* Level */
            if (level <= prefs.getInt("level_low", 15)) {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.battery_empty + this.lowColor));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.battery_start + this.lowColor));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.battery_fill + this.lowColor));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.battery_end + this.lowColor));
            }
            else if (level <= prefs.getInt("level_warning", 30)) {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.battery_empty + this.warningColor));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.battery_start + this.warningColor));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.battery_fill + this.warningColor));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.battery_end + this.warningColor));
            }
            else {
                layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.battery_empty + this.normalColor));
                layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.battery_start + this.normalColor));
                layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.battery_fill + this.normalColor));
                layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.battery_end + this.normalColor));
            }
        }

        /* Empty and start segments */
        layer = (BitmapDrawable) layers.getDrawable(2);
        // Level 0 shows the empty segment alone; any level of 1 or more shows start, fill and end.
        if (level == 0) {
            Rect rect = rects2[1];
            layer.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        layer = (BitmapDrawable) layers.getDrawable(3);
        if (level >= 1) {
            Rect rect = rects2[2];
            layer.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        /* Bar */
        layer = (BitmapDrawable) layers.getDrawable(4);
        if (level >= 1) {
            Rect rect = rects2[3];
            // The fill runs 3 scaled pixels past pos, beneath the end piece that begins at pos.
            layer.setBounds(rect.left, rect.top, pos + (int) (3.0f * density / 1.5), rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }
        // Repeat tiling keeps the fill bitmap at its own scale across the variable width.
        layer.setTileModeX(Shader.TileMode.REPEAT);

        layer = (BitmapDrawable) layers.getDrawable(5);
        if (level >= 1) {
            Rect rect = rects2[4];
            layer.setBounds(pos, rect.top, pos + (int) (6.0f * density / 1.5), rect.bottom);
            layer.setAlpha(255);
        }
        else {
            layer.setAlpha(0);
        }

        /* Redraw */
        layers.invalidateDrawable(layers);
        textView.invalidate();
    }
}
