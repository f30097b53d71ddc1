/*
 * Extends the app-bar scrolling behaviour so the main content also makes room for a bottom sheet.
 * Any sibling whose behaviour is a BottomSheetBehaviorExtra becomes a dependency. Each time the
 * sheet moves, the content's bottom margin is set to the height of the sheet that shows, and the
 * content is laid out again.
 */
package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BSContentMainBehavior extends AppBarLayout.ScrollingViewBehavior {
    public BSContentMainBehavior() {
        super();
    }

    public BSContentMainBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isBottomSheetChild(View dependent) {
        // The cast holds because CoordinatorLayout passes only its own children, whose params are
        // CoordinatorLayout.LayoutParams.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).getBehavior();
        return (behavior instanceof BottomSheetBehaviorExtra);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Adding the sheet as a dependency is what makes onDependentViewChanged run whenever the
        // sheet moves.
        return super.layoutDependsOn(parent, child, dependency) || isBottomSheetChild(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);

        // For the app bar and any other dependency, the superclass result is returned unchanged.
        if (!isBottomSheetChild(dependency))
            return result;

        BottomSheetBehaviorExtra bsBehavior = (BottomSheetBehaviorExtra) BottomSheetBehavior.from(dependency);
        int bottomMargin;

        // The settled states map directly: expanded gives the full sheet height, collapsed gives
        // the peek height, and hidden gives 0.
        if (bsBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomMargin = dependency.getHeight();
        } else if (bsBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomMargin = bsBehavior.getPeekHeight();
        } else if (bsBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomMargin = 0;
        } else {
            // Other states use the offset last recorded by the sheet's callback. Above 0 it
            // interpolates from the peek height to full height: height 600, peek height 100 and offset 0.5 give 350.
            // At or below 0 it shrinks the peek height: offset -0.5 gives 50.
            float slideOffset = bsBehavior.getSlideOffset();
            if (slideOffset > 0) {
                int peekHeight = bsBehavior.getPeekHeight();
                bottomMargin = (int) ((dependency.getHeight() - bsBehavior.getPeekHeight()) * slideOffset) + peekHeight;
            } else {
                bottomMargin = (int) (bsBehavior.getPeekHeight() * (1 + slideOffset));
            }
        }

        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = bottomMargin;
        // make child relayout
        child.requestLayout();

        // Reports a change every time, even when the margin equals its previous value.
        return true;
    }
}
