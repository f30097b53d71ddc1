/*
 * Abstract ConstraintLayout base that also implements NestedScrollingParent3, and its constructor
 * passes null for both the context and the attributes.
 */
package app.view;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class AppBaseLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean sEnabled;

    protected AppBaseLayout() {
        super(null, null);
    }
}
