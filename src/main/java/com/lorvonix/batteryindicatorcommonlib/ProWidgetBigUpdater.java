/*
 * Large-widget variant of ProWidgetUpdater: a 126 by 80 dp battery icon, twice the base's 63 by
 * 40, with its own widget class, drawable, layout and redrawer. It keeps the inherited
 * getActivityIntent, so its activity intent stays BatteryProActivity.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public class ProWidgetBigUpdater extends ProWidgetUpdater {

	public ProWidgetBigUpdater(Context context) {
		super(context);
		
	}

	protected ComponentName getComponentName(Context context) {
		return new ComponentName(context, BatteryProWidgetBig.class);
	}

	protected int getBatteryIconWidthDp() {
		return 126;
	}

	protected int getBatteryIconHeightDp() {
		return 80;
	}

	protected int getBatteryDrawableId() {
		return R.drawable.widget_big_battery;
	}
	
	protected int getWidgetLayoutId() {
		return R.layout.pro_widget_big;
	}
	
	protected IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable drawableIcon) {
		return new BatteryWidgetBigRedrawer(context, drawableIcon);
	}


}
