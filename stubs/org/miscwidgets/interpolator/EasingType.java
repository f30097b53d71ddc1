/*
 * Stand-in for the sliding-panel library org.miscwidgets (not served by any registry): the easing
 * types its interpolators take. Only the type the app uses is here.
 */
package org.miscwidgets.interpolator;

public class EasingType {
    public enum Type {
        /** Fast start, slowing down towards the end. */
        OUT
    }
}
