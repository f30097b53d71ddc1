/*
 * Floating action button behaviour that lifts the button above a BottomSheetBehaviorExtra sheet.
 * It maps the sheet's state and last slide offset to a visible height, the same way the content
 * behaviour does, and moves the button up by that height through translationY. Dependencies other
 * than the sheet keep the stock button handling.
 */
package com.lorvonix.tools.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BSFabBehavior extends FloatingActionButton.Behavior {
    private int marginBottom;

    public BSFabBehavior() {
        super();
    }

    public BSFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs,
                        new int[]{android.R.attr.layout_marginBottom,
                                android.R.attr.layout_margin}, 0, 0);
        try {
            // A default of -1 tells an absent layout_marginBottom apart from a present one; only
            // when it is absent does layout_margin apply, and 0 is used if both are missing.
            marginBottom = a.getDimensionPixelSize(0, -1);
            if (marginBottom == -1)
                marginBottom = a.getDimensionPixelSize(1, 0);
        } finally {
            a.recycle();
        }

    }

    private boolean isBottomSheetChild(View dependent) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependent.getLayoutParams()).getBehavior();
        return (behavior instanceof BottomSheetBehaviorExtra);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // The superclass result is kept and returned for dependencies that are not a sheet.
        boolean result = super.onDependentViewChanged(parent, child, dependency);

        if (!isBottomSheetChild(dependency))
            return result;

        BottomSheetBehaviorExtra bsBehavior = (BottomSheetBehaviorExtra) BottomSheetBehavior.from(dependency);

        // startY holds the settled visible height and offset the part added or removed while
        // dragging; in the hidden state both stay 0, so the button returns to its laid-out place.
        // For example, with height 600 and peek 100, offset 0.5 gives startY 100 plus offset 250,
        // a translation of -350, and offset -0.5 gives -50.
        float startY = 0;
        float offset = 0;
        if (bsBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            startY = dependency.getHeight();
        } else  if (bsBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            startY = bsBehavior.getPeekHeight();
        } else if (bsBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {

        } else {
            float inOffset = bsBehavior.getSlideOffset();
            if (inOffset > 0) {
                startY = bsBehavior.getPeekHeight();
                float endY = dependency.getHeight();
                offset = (endY - bsBehavior.getPeekHeight()) * inOffset;
            } else {
                startY = bsBehavior.getPeekHeight();
                offset = startY * inOffset;
            }
        }

        // The button rises by the part of the sheet that shows.
        child.setTranslationY(-(startY + offset));
        return true;
    }

    /**
     * Combines the superclass dependency check with the sheet check, and layoutDependsOn delegates
     * to it.
     */
    public boolean dependsOnBottomSheet(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || isBottomSheetChild(dependency);
    }

    /**
     * Both overrides take the child as a FloatingActionButton (javac's bridge casts it), so this
     * behaviour must sit on a FloatingActionButton or they throw ClassCastException.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnBottomSheet(parent, child, dependency);
    }
}
