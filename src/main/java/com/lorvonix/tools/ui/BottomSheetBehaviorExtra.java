/*
 * Bottom sheet behaviour that records the last slide offset and can switch off user dragging. Both
 * constructors install a wrapping callback, so the offset is tracked even when no caller sets a
 * callback, and a later call wraps the caller's callback the same way. BSContentMainBehavior and
 * BSFabBehavior read the stored offset for states between collapsed, expanded and hidden. While
 * draggable is false, each touch and nested-scroll hook shown returns early without calling the
 * superclass, so the sheet ignores drags.
 */
package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetBehaviorExtra<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Starts true. setDraggable only sets this field and does not call the superclass, so the
     * gating is done here alone.
     */
    private boolean draggable = true;
    /**
     * Stays 0 until the first onSlide call.
     */
    private float slideOffset;

    public BottomSheetBehaviorExtra() {
        super();
        // Passing null installs the wrapper with nothing to forward to, so slide tracking starts
        // at construction.
        setBottomSheetCallback(null);
    }

    public BottomSheetBehaviorExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBottomSheetCallback(null);
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    @Override
    public void setBottomSheetCallback(final BottomSheetBehavior.BottomSheetCallback callback) {
        // The anonymous wrapper forwards each event to the caller's callback when one is given,
        // and also records the offset.
        super.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (callback != null)
                    callback.onSlide(bottomSheet, slideOffset);
                // Stored after forwarding, so a caller's onSlide that reads getSlideOffset still
                // sees the previous value.
                BottomSheetBehaviorExtra.this.slideOffset = slideOffset;
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (callback != null)
                    callback.onStateChanged(bottomSheet, newState);
            }
        });
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, V child, View target) {
        // When not draggable, the superclass gets no settle step at the end of a nested scroll.
        if (!draggable)
            return;
        super.onStopNestedScroll(parent, child, target);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        if (!draggable)
            return false;
        return super.onTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!draggable)
            return false;
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        if (!draggable)
            return false;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        if (!draggable)
            return;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Declining the scroll means the later nested pre-scroll and fling calls for this gesture
        // do not reach the sheet.
        if (!draggable)
            return false;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
