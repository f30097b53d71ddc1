/*
 * Checks that BSFabBehavior moves a floating button up by the height the bottom sheet shows. The
 * test builds a CoordinatorLayout holding a 100x100 button with the behavior and a 400x600 sheet
 * whose BottomSheetBehaviorExtra peeks 120 px. It then calls onDependentViewChanged directly, with
 * no layout pass. A Material theme wraps the context because Material widgets such as
 * FloatingActionButton need one. The expected -120 is the peek height, negated.
 */
package com.lorvonix.tools.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvonix.batteryindicator.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A floating button that follows a bottom sheet sibling. */
@RunWith(RobolectricTestRunner.class)
public class BSFabBehaviorTest {

    @Test
    public void buttonRisesByTheShownPartOfTheSheet() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        CoordinatorLayout parent = new CoordinatorLayout(context);
        FloatingActionButton button = new FloatingActionButton(context);
        BSFabBehavior behavior = new BSFabBehavior();
        CoordinatorLayout.LayoutParams buttonParams = new CoordinatorLayout.LayoutParams(100, 100);
        buttonParams.setBehavior(behavior);
        parent.addView(button, buttonParams);
        FrameLayout sheet = new FrameLayout(context);
        BottomSheetBehaviorExtra<FrameLayout> sheetBehavior = new BottomSheetBehaviorExtra<>();
        sheetBehavior.setPeekHeight(120);
        CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(400, 600);
        sheetParams.setBehavior(sheetBehavior);
        parent.addView(sheet, sheetParams);

        behavior.onDependentViewChanged(parent, button, sheet);
        assertEquals(-120f, button.getTranslationY(), 0.01f);
    }
}
