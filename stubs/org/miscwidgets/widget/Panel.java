/*
 * Stand-in for the sliding-panel library org.miscwidgets (not served by any registry): a panel at
 * the top of the screen whose content opens and closes below it, with a handle under the content
 * that toggles it. The panel's first child in the layout is its content; its second, if any, is the
 * handle, else the panel adds one.
 */
package org.miscwidgets.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class Panel extends LinearLayout {
    private static final int DURATION = 750;

    private View content;
    private View handle;
    private Drawable closedHandle;
    private Drawable openedHandle;
    private Interpolator interpolator;
    private int openedDistFromBottom;
    private boolean open;
    /** How much of the content shows, 0 to 1. */
    private float shown;
    private ValueAnimator animator;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setVisibility(GONE);
        if (getChildCount() > 1) {
            // A layout may give the handle as the second child.
            handle = getChildAt(1);
        } else {
            handle = new View(getContext());
            addView(handle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        handle.setFocusable(true);
        handle.setClickable(true);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open, true);
            }
        });
        updateHandle();
    }

    /**
     * Distance in dp that an open panel keeps from the bottom of the room it is given.
     */
    public void setOpenedPanelDistFromBottom(int distance) {
        openedDistFromBottom = distance;
        requestLayout();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Handle shown while the panel is closed.
     */
    public void setClosedHandle(Drawable drawable) {
        closedHandle = drawable;
        updateHandle();
    }

    /**
     * Handle shown while the panel is open.
     */
    public void setOpenedHandle(Drawable drawable) {
        openedHandle = drawable;
        updateHandle();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opens or closes the content, sliding it when animate is true.
     *
     * @return false if the panel was in that state already
     */
    public boolean setOpen(boolean open, boolean animate) {
        if (this.open == open) {
            return false;
        }
        this.open = open;
        updateHandle();
        if (animator != null) {
            animator.cancel();
        }
        content.setVisibility(VISIBLE);
        if (!animate) {
            finishSlide(open ? 1f : 0f);
            return true;
        }
        animator = ValueAnimator.ofFloat(shown, open ? 1f : 0f);
        animator.setDuration(DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!cancelled) {
                    finishSlide(Panel.this.open ? 1f : 0f);
                }
            }
        });
        animator.start();
        return true;
    }

    private void finishSlide(float fraction) {
        shown = fraction;
        content.setVisibility(fraction > 0f ? VISIBLE : GONE);
        requestLayout();
    }

    private void updateHandle() {
        if (handle == null) {
            return;
        }
        Drawable drawable = open ? openedHandle : closedHandle;
        handle.setBackground(drawable);
        // The handle is as tall as its drawable.
        handle.getLayoutParams().height = drawable != null ? Math.max(drawable.getIntrinsicHeight(), 0) : 0;
        handle.requestLayout();
    }

    /**
     * The content keeps its full height while it slides; the panel shows the part of it given by
     * the slide, with the handle right below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
            float density = getResources().getDisplayMetrics().density;
            int size = MeasureSpec.getSize(heightMeasureSpec) - Math.round(openedDistFromBottom * density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - hiddenHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int hidden = hiddenHeight();
        content.offsetTopAndBottom(-hidden);
        handle.offsetTopAndBottom(-hidden);
    }

    private int hiddenHeight() {
        if (content == null || content.getVisibility() == GONE) {
            return 0;
        }
        return Math.round((1f - shown) * content.getMeasuredHeight());
    }
}
