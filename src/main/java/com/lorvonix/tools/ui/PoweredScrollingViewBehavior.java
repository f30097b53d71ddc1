/*
 * Extends the app-bar scrolling behaviour so the child also tracks any sibling whose behaviour is
 * a ResizableBehavior. After the stock handling, it shifts the child vertically so that its top
 * sits at that sibling's bottom.
 */
package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class PoweredScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public PoweredScrollingViewBehavior() {
        super();
    }

    public PoweredScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateTopOffset(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // Moves the child by the gap between the two edges; for example, a dependency bottom of
        // 300 and a child top of 250 moves the child down by 50.
        if (behavior instanceof ResizableBehavior) {
            // keep the child's top aligned with the bottom of the resizable dependency
            ViewCompat.offsetTopAndBottom(child, dependency.getBottom() - child.getTop());
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        boolean result = super.layoutDependsOn(parent, child, dependency);

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        // The app-bar check from the superclass is kept, and a resizable sibling is added as a
        // second kind of dependency.
        return result || (behavior instanceof ResizableBehavior);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewChanged(parent, child, dependency);

        updateTopOffset(parent, child, dependency);

        // Reports no change to CoordinatorLayout, even when updateTopOffset has just moved the
        // child.
        return false;
    }
}
