/*
 * Stand-in for the sliding-panel library org.miscwidgets (not served by any registry): an
 * exponential easing curve for the panel's animation.
 */
package org.miscwidgets.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {
    private final EasingType.Type type;

    public ExpoInterpolator(EasingType.Type type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        // OUT: 1 - 2^(-10 t), ending exactly at 1
        return t >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * t));
    }
}
