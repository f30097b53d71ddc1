/*
 * Resolves theme colours and icon alphas for data-bound views by reading four styled attributes
 * per property from the context: a default entry and its over-primary, over-primary-dark and
 * over-primary-light counterparts. The dark flag and the theme variant choose which entry is read.
 * setThemeVariant snapshots the derived values, switches the variant, then notifies bindings of
 * those that changed.
 */
package com.lorvonix.tools.themes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.lorvonix.tools.BR;
import com.lorvonix.tools.ThemeResIds;
import com.lorvonix.tools.viewmodel.BaseObservableViewModel;

public class ThemedVM extends BaseObservableViewModel {

	/**
	 * Must be non-null before any getter runs, since each one calls obtainStyledAttributes on it.
	 */
	protected Context context;

	private boolean dark;

	/**
	 * 0 selects the default entries; 1, 2 and any other value select the over-primary-dark,
	 * over-primary and over-primary-light entries, but only while dark is true.
	 */
	private int themeVariant = 0;

	private boolean alternate;

	// attrs: default, over primary, over primary dark, over primary light
	@SuppressLint("ResourceType")
	private int resolveColor(int[] attrs) {
		// attrs must hold four entries in the order listed above; an attribute missing from the
		// theme yields color 0.
		TypedArray styled = context.obtainStyledAttributes(attrs);

		int color;
		// Example: with dark true and variant 1, index 2 is read, so getBackgroundColor returns
		// colorPrimaryDark; with dark false, every variant falls back to index 0, colorBackground.
		if (dark && themeVariant != 0) {
			if (themeVariant == 1) {
				color = styled.getColor(2, 0);
			} else if (themeVariant == 2) {
				color = styled.getColor(1, 0);
			} else {
				color = styled.getColor(3, 0);
			}
		} else {
			color = styled.getColor(0, 0);
		}

		// The array is recycled only after the value has been read, because a recycled TypedArray
		// must not be accessed again.
		styled.recycle();
		return color;
	}

	@SuppressLint("ResourceType")
	private float resolveAlpha(int[] attrs) {
		TypedArray styled = context.obtainStyledAttributes(attrs);

		float alpha;
		// Uses the same selection as resolveColor; an absent attribute gives 0f.
		if (dark && themeVariant != 0) {
			if (themeVariant == 1) {
				alpha = styled.getFloat(2, 0f);
			} else if (themeVariant == 2) {
				alpha = styled.getFloat(1, 0f);
			} else {
				alpha = styled.getFloat(3, 0f);
			}
		} else {
			alpha = styled.getFloat(0, 0f);
		}

		styled.recycle();
		return alpha;
	}

	public void setAlternate(boolean alternate) {
		if (this.alternate != alternate) {
			this.alternate = alternate;
			notifyPropertyChanged(BR.alternate);
		}
	}

	public int getBackgroundColor() {
		return resolveColor(new int[]{
				android.R.attr.colorBackground,
				ThemeResIds.colorPrimary,
				ThemeResIds.colorPrimaryDark,
				ThemeResIds.colorPrimaryLight});
	}

	public void setThemeVariant(int variant) {
		if (themeVariant != variant) {

			// Old values are captured before themeVariant changes because every getter reads it;
			// reading them afterwards would make each comparison below equal.
			int oldTextColorPrimary = getTextColorPrimary();
			int oldTextColorSecondary = getTextColorSecondary();
			int oldTextColorHint = getTextColorHint();

			int oldDividerColor = getDividerColor();

			int oldIconTintColor = getIconTintColor();

			int oldAccentColor = getAccentColor();

			float oldIconAlphaActive = getIconAlphaActive();
			float oldIconAlphaInactive = getIconAlphaInactive();

			themeVariant = variant;

			// The variant and the background are always notified, while the remaining properties
			// are notified only when their resolved value differs, so unchanged bindings are not
			// refreshed.
			notifyPropertyChanged(BR.themeVariant);
			notifyPropertyChanged(BR.backgroundColor);

			if (oldTextColorPrimary != getTextColorPrimary()) {
				notifyPropertyChanged(BR.textColorPrimary);
			}
			if (oldTextColorSecondary != getTextColorSecondary()) {
				notifyPropertyChanged(BR.textColorSecondary);
			}
			if (oldTextColorHint != getTextColorHint()) {
				notifyPropertyChanged(BR.textColorHint);
			}

			if (oldDividerColor != getDividerColor()) {
				notifyPropertyChanged(BR.dividerColor);
			}

			if (oldIconTintColor != getIconTintColor()) {
				notifyPropertyChanged(BR.iconTintColor);
			}
			// Alphas are compared as exact floats, so any difference in the resolved value
			// triggers a notification.
			if (oldIconAlphaActive != getIconAlphaActive()) {
				notifyPropertyChanged(BR.iconAlphaActive);
			}
			if (oldIconAlphaInactive != getIconAlphaInactive()) {
				notifyPropertyChanged(BR.iconAlphaInactive);
			}

			if (oldAccentColor != getAccentColor()) {
				notifyPropertyChanged(BR.accentColor);
			}
		}
	}

	public int getDividerColor() {
		return resolveColor(new int[]{
				ThemeResIds.dividerColor,
				ThemeResIds.dividerColorOverPrimary,
				ThemeResIds.dividerColorOverPrimaryDark,
				ThemeResIds.dividerColorOverPrimaryLight});
	}

	public float getIconAlphaActive() {
		return resolveAlpha(new int[]{
				ThemeResIds.iconAlphaActive,
				ThemeResIds.iconAlphaActiveOverPrimary,
				ThemeResIds.iconAlphaActiveOverPrimaryDark,
				ThemeResIds.iconAlphaActiveOverPrimaryLight});
	}

	public float getIconAlphaInactive() {
		return resolveAlpha(new int[]{
				ThemeResIds.iconAlphaInactive,
				ThemeResIds.iconAlphaInactiveOverPrimary,
				ThemeResIds.iconAlphaInactiveOverPrimaryDark,
				ThemeResIds.iconAlphaInactiveOverPrimaryLight});
	}

	public int getIconTintColor() {
		return resolveColor(new int[]{
				ThemeResIds.iconTintColor,
				ThemeResIds.iconTintColorOverPrimary,
				ThemeResIds.iconTintColorOverPrimaryDark,
				ThemeResIds.iconTintColorOverPrimaryLight});
	}

	public int getTextColorHint() {
		return resolveColor(new int[]{
				android.R.attr.textColorHint,
				ThemeResIds.textColorHintOverPrimary,
				ThemeResIds.textColorHintOverPrimaryDark,
				ThemeResIds.textColorHintOverPrimaryLight});
	}

	public int getTextColorPrimary() {
		return resolveColor(new int[]{
				android.R.attr.textColorPrimary,
				ThemeResIds.textColorPrimaryOverPrimary,
				ThemeResIds.textColorPrimaryOverPrimaryDark,
				ThemeResIds.textColorPrimaryOverPrimaryLight});
	}

	public int getTextColorSecondary() {
		return resolveColor(new int[]{
				android.R.attr.textColorSecondary,
				ThemeResIds.textColorSecondaryOverPrimary,
				ThemeResIds.textColorSecondaryOverPrimaryDark,
				ThemeResIds.textColorSecondaryOverPrimaryLight});
	}

	public int getAccentColor() {
		// Unlike the other getters, the default entry depends on whether the context theme is
		// dark: colorPrimary for a dark theme and colorPrimaryLight otherwise, while every variant
		// entry is colorAccent.
		int primaryColor = ThemeUtils.isDarkTheme(context) ?
				ThemeResIds.colorPrimary : ThemeResIds.colorPrimaryLight;
		return resolveColor(new int[]{
				primaryColor,
				ThemeResIds.colorAccent,
				ThemeResIds.colorAccent,
				ThemeResIds.colorAccent});
	}

	public boolean isDark() {
		return dark;
	}
}
