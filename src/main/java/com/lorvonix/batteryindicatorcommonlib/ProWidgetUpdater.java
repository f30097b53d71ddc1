/*
 * Supplies the pro widget's settings on top of WidgetUpdater: the BatteryProWidget component, a 63
 * by 40 dp battery icon, its drawable and layout, a BatteryWidgetRedrawer built on the icon's
 * LayerDrawable, and an intent for BatteryProActivity. Each method returns a fixed value or a new
 * object, so a subclass can change one aspect by overriding a single method.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;

import com.lorvonix.batteryindicator.BatteryProWidget;

public class ProWidgetUpdater extends WidgetUpdater {

	public ProWidgetUpdater(Context context) {
		super(context);
	}

	protected ComponentName getComponentName(Context context) {
		return new ComponentName(context, BatteryProWidget.class);
	}

	protected int getBatteryIconWidthDp() {
		return 63;
	}

	protected int getBatteryIconHeightDp() {
		return 40;
	}

	protected int getBatteryDrawableId() {
		return R.drawable.widget_battery;
	}

	protected int getWidgetLayoutId() {
		return R.layout.pro_widget;
	}

	protected IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable drawableIcon) {
		return new BatteryWidgetRedrawer(context, drawableIcon);
	}

	protected Intent getActivityIntent(Context context) {
		return new Intent(context, BatteryProActivity.class);
	}
}
