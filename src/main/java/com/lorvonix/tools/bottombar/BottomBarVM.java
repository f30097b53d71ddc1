/*
 * Holds bottom bar state for data binding, layered on the themed colours; only the selected index
 * is settable here, and it notifies bindings just when it actually changes.
 */
package com.lorvonix.tools.bottombar;

import com.lorvonix.tools.BR;
import com.lorvonix.tools.themes.ThemedVM;

public class BottomBarVM extends ThemedVM {

	protected boolean visible;

	protected int selectedIndex;

	protected boolean animated;

	public void setSelectedIndex(int index) {
		if (selectedIndex != index) {
			selectedIndex = index;
			notifyPropertyChanged(BR.selectedIndex);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isAnimated() {
		return animated;
	}
}
