package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the main content's bottom margin matched to how much of it a BottomSheetBehaviorExtra
 * sheet covers.
 */
public class BSContentMainBehavior extends AppBarLayout.ScrollingViewBehavior {
    public BSContentMainBehavior() {
        super();
    }

    public BSContentMainBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isBottomSheetChild(View dependent) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).e();
        return (behavior instanceof BottomSheetBehaviorExtra);
    }

    @Override
    public boolean e(CoordinatorLayout parent, View child, View dependency) {
        // Also depends on any sibling whose behaviour is a BottomSheetBehaviorExtra.
        return super.e(parent, child, dependency) || isBottomSheetChild(dependency);
    }

    @Override
    public boolean h(CoordinatorLayout parent, View child, View dependency) {
        boolean result = super.h(parent, child, dependency);

        if (!isBottomSheetChild(dependency))
            return result;

        BottomSheetBehaviorExtra bsBehavior = (BottomSheetBehaviorExtra) BottomSheetBehavior.l0(dependency);
        int bottomMargin;

        if (bsBehavior.p0() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomMargin = dependency.getHeight();
        } else if (bsBehavior.p0() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomMargin = bsBehavior.o0();
        } else if (bsBehavior.p0() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomMargin = 0;
        } else {
            // Other states use the offset last recorded by the sheet's callback. Above 0 it
            // interpolates from o0() to full height: height 600, o0() 100 and offset 0.5 give 350.
            // At or below 0 it shrinks o0(): offset -0.5 gives 50.
            float slideOffset = bsBehavior.getSlideOffset();
            if (slideOffset > 0) {
                int peekHeight = bsBehavior.o0();
                bottomMargin = (int) ((dependency.getHeight() - bsBehavior.o0()) * slideOffset) + peekHeight;
            } else {
                bottomMargin = (int) (bsBehavior.o0() * (1 + slideOffset));
            }
        }

        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin = bottomMargin;
        // make child relayout
        child.requestLayout();

        // Reports a change for every bottom sheet dependency, even when the margin stayed the
        // same.
        return true;
    }
}
