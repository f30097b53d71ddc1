package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behaviour that records the latest slide offset and can refuse drags and nested
 * scrolls.
 */
public class BottomSheetBehaviorExtra<V extends View> extends BottomSheetBehavior<V> {
    private boolean draggable = true;
    private float slideOffset;

    /**
     * Installs the wrapping callback even when no caller sets one, so getSlideOffset tracks the
     * sheet from the start.
     */
    public BottomSheetBehaviorExtra() {
        super();
        D0(null);
    }

    public BottomSheetBehaviorExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
        D0(null);
    }

    /**
     * Stays 0 until the first slide callback arrives.
     */
    public float getSlideOffset() {
        return slideOffset;
    }

    /**
     * Wraps the given callback so the offset is always recorded; a null callback is allowed, and
     * then only the offset is kept.
     */
    @Override
    public void D0(final BottomSheetBehavior.BottomSheetCallback callback) {
        super.D0(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void b(View bottomSheet, float slideOffset) {
                if (callback != null)
                    callback.b(bottomSheet, slideOffset);
                // The caller runs before the offset is stored, so getSlideOffset still returns the
                // previous value inside its callback.
                BottomSheetBehaviorExtra.this.slideOffset = slideOffset;
            }

            @Override
            public void c(View bottomSheet, int newState) {
                if (callback != null)
                    callback.c(bottomSheet, newState);
            }
        });
    }

    /**
     * Only stores the flag; the superclass is not told.
     */
    @Override
    public void E0(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * While not draggable, each touch and nested scroll hook returns false or does nothing, so the
     * sheet ignores user drags.
     */
    @Override
    public void B(CoordinatorLayout parent, View child, View target) {
        if (!draggable)
            return;
        super.B(parent, child, target);
    }

    @Override
    public boolean D(CoordinatorLayout coordinatorLayout, View child, MotionEvent event) {
        if (!draggable)
            return false;
        return super.D(coordinatorLayout, child, event);
    }

    @Override
    public boolean k(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!draggable)
            return false;
        return super.k(parent, child, event);
    }

    @Override
    public boolean o(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        if (!draggable)
            return false;
        return super.o(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void p(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (!draggable)
            return;
        super.p(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean z(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        if (!draggable)
            return false;
        return super.z(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
