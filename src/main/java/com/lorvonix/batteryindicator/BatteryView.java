package com.lorvonix.batteryindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose layered background is a battery drawn by a redrawer (BatteryIconUpdater,
 * BatteryTextUpdater), which places the layers inside the background's bounds. Giving the
 * background new bounds sets every layer back to the full bounds, so after a size change the
 * background gets its bounds here and the redrawer runs again.
 */
public class BatteryView extends TextView {
    private Runnable batteryRedrawer;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryRedrawer(Runnable batteryRedrawer) {
        this.batteryRedrawer = batteryRedrawer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The same bounds the view would give the background when drawing next, where they then
        // change nothing.
        if (getBackground() != null) {
            getBackground().setBounds(0, 0, w, h);
        }
        if (batteryRedrawer != null) {
            batteryRedrawer.run();
        }
    }
}
