package app.base;

import android.app.Activity;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Gives the panel's content its tiled background once the content has a height: one of four tile
 * bitmaps, picked by the height modulo 4, so the pattern fits the height without scaling. Removes
 * itself after that.
 */
public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View controlsView;
    private final Activity activity;

    public PanelLayoutListener(View controlsView, Activity activity) {
        this.controlsView = controlsView;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = controlsView.getHeight();
        // 0 until the first layout with the content shown
        if (height > 0) {
            // bkg_tile_top_panel0 to bkg_tile_top_panel3 have consecutive ids
            controlsView.setBackground(activity.getResources().getDrawable(DrawableIds.bkg_tile_top_panel0 + height % 4));
            BitmapDrawable background = (BitmapDrawable) controlsView.getBackground();
            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            controlsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
