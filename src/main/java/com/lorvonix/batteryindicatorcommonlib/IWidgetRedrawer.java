/*
 * Draws the battery level in a given energy color onto a canvas.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.graphics.Canvas;

public interface IWidgetRedrawer
{
	void draw(Canvas canvas, int level, int energyColor);
}
