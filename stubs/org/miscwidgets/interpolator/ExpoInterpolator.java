/*
 * Stand-in for the sliding-panel library org.miscwidgets (not served by any registry): an
 * exponential easing curve for the panel's animation.
 */
package org.miscwidgets.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {

    /**
     * The type says which end of the curve eases; OUT, the only type here, slows down at the end.
     */
    public ExpoInterpolator(EasingType.Type type) {
    }

    @Override
    public float getInterpolation(float t) {
        // 1 - 2^(-10 t), ending exactly at 1
        return t >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * t));
    }
}
