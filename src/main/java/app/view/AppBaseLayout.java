package app.view;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.a0_2;

/**
 * sEnabled is one static flag shared by every instance and subclass.
 */
public abstract class AppBaseLayout extends ConstraintLayout implements a0_2 {
    public static boolean sEnabled;

    protected AppBaseLayout() {
        super(null, null);
    }
}
