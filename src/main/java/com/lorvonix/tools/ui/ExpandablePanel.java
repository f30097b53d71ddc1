package com.lorvonix.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical panel whose first child is the handle and whose second child is the content. A tap
 * on the handle shows or hides the content; the panel starts collapsed.
 */
public class ExpandablePanel extends LinearLayout {

    /**
     * Told when the panel opens or closes, with the panel's handle and content.
     */
    public interface OnExpandListener {
        void onExpand(View handle, View content);

        void onCollapse(View handle, View content);
    }

    private View handle;
    private View content;
    private boolean expanded = false;
    private OnExpandListener listener;

    public ExpandablePanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = getChildAt(0);
        content = getChildAt(1);
        content.setVisibility(GONE);

        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows the content. The listener is told only when the panel was collapsed.
     */
    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        content.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpand(handle, content);
        }
    }

    /**
     * Hides the content. The listener is told only when the panel was expanded.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        content.setVisibility(GONE);
        if (listener != null) {
            listener.onCollapse(handle, content);
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }
}
