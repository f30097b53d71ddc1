package com.lorvonix.batteryindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose layered background is a battery drawn by a redrawer (BatteryIconUpdater,
 * BatteryTextUpdater). A size change sets the background's layers back to the full view bounds,
 * so the redrawer runs again after it.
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
        // Posted: the background takes the new bounds when it is next drawn, after this.
        if (batteryRedrawer != null) {
            post(batteryRedrawer);
        }
    }
}
