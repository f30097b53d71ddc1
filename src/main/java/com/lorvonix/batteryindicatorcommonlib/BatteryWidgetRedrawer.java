package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws the battery icon by resizing and recoloring the layers of mIcon. Layer 0 is the tube,
 * layers 2 to 5 are the energy segments and layer 6 is the plug (body).
 */
public class BatteryWidgetRedrawer implements IWidgetRedrawer
{
	public BatteryWidgetRedrawer(Context context, LayerDrawable icon)
	{
		mIcon = icon;
		mContext = context;
		mResources = mContext.getResources();
		final float density = context.getResources().getDisplayMetrics().density;

		// The thresholds are inclusive, so a density of exactly 1.5 selects HDPI_ID. The result
		// indexes every per-scale table below, and each of those tables has four entries.
		if(density <= 0.75)
		{
			mScale = LDPI_ID;
		}
		else if(density <= 1.0)
		{
			mScale = MDPI_ID;
		}
		else if(density <= 1.5)
		{
			mScale = HDPI_ID;
		}
		else
		{
			mScale = XHDPI_ID;
		}
	}

	protected LayerDrawable mIcon;
	protected Context mContext;
	protected Resources mResources;

	public static final int COLOR_CHARGING = 0;
	public static final int COLOR_DISCHARGING = 1;
	public static final int COLOR_WARNING = 2;
	public static final int COLOR_LOW = 3;

	/* These scale IDs select the icon metrics for the current screen density:
		ldpi (up to 0.75), mdpi (up to 1.0), hdpi (up to 1.5), xhdpi (above 1.5) */
	public static final int LDPI_ID = 0;
	public static final int MDPI_ID = 1;
	public static final int HDPI_ID = 2;
	public static final int XHDPI_ID = 3;
	protected int mScale;

	/* These tables contain information about relative sizes of elements in icons */
	protected static final int POS_TUBE = 0;
	protected static final int POS_EN_L1 = 1;
	protected static final int POS_EN_L = 2;
	protected static final int POS_EN_M = 3;
	protected static final int POS_EN_R = 4;

	/* Width of the right part of energy segment */
	protected static final int[] EN_R_WIDTH = new int[]{ 3, 4, 6, 8 };

	/* Offset of the medium segment upper right corner from upper right corner of right segment */
	protected static final int[] EN_M_R_OFFSET = new int[]{ 1, 2, 3, 4 };

	/* Offset of the right segment upper right corner from upper right corner of the plug (body) */
	protected static final int[] EN_R_RPLUG_OFFSET = new int[]{ 0, 0, 0, 0 };

	/* Width of the battery plug (body) */
	protected static final int[] RPLUG_WIDTH = new int[]{ 8, 11, 18, 24 };

	/* Offset of the right tube corner from the right edge of the battery plug (body) */
	protected static final int[] TUBE_OFFSET = new int[]{ 5, 7, 10, 13 };


	/**
	 * Rows are indexed by mScale and columns by the POS_ constants. All values are pixel
	 * coordinates inside the icon for that scale.
	 */
	protected static Rect [][] mEnergyCoords =
	{
		{
			new Rect(3, 0, 41, 30), //tube
			new Rect(4, 4, 7, 26), //en_l1
			new Rect(4, 1, 6, 29), //en_l
			new Rect(6, 0, 7, 29), //en_m
			new Rect(4, 1, 7, 29) //en_r
		},
		{
			new Rect(4, 0, 55, 40), //tube
			new Rect(6, 5, 9, 34), //en_l1
			new Rect(5, 1, 8, 39), //en_l
			new Rect(8, 0, 10, 39), //en_m
			new Rect(5, 1, 9, 39) //en_r
		},
		{
			new Rect(6, 0, 83, 60), //tube
			new Rect(9, 8, 14, 52), //en_l1
			new Rect(8, 2, 12, 58), //en_l
			new Rect(12, 0, 15, 58), //en_m
			new Rect(8, 2, 14, 58) //en_r
		},
		{
			new Rect(8, 0, 111, 80), //tube
			new Rect(12, 11, 19, 69), //en_l1
			new Rect(11, 3, 16, 77), //en_l
			new Rect(16, 0, 20, 77), //en_m
			new Rect(12, 3, 19, 77) //en_r
		}
	};

	/* Base IDs of energy bar drawables; the color ID is added to pick the drawable of the wanted color */
	protected static final int EN_L1_BASE_RES = R.drawable.stat_bat_en_l1_c00;
	protected static final int EN_L_BASE_RES = R.drawable.stat_bat_en_l_c00;
	protected static final int EN_M_BASE_RES = R.drawable.stat_bat_en_m_c00;
	protected static final int EN_R_BASE_RES = R.drawable.stat_bat_en_r_c00;

	@Override
	public void draw(Canvas canvas, int level, int colorId)
	{
		//-- Calculate coordinates --//
		BitmapDrawable plug = (BitmapDrawable)mIcon.getDrawable(6);
		Rect plugBounds = plug.getBounds();
		// maxPos is the left edge of the right segment at a full level, and minPos is its left edge
		// at level 1.
		final int maxPos = plugBounds.right - RPLUG_WIDTH[mScale] - EN_R_RPLUG_OFFSET[mScale];
		final int minPos = mEnergyCoords[mScale][POS_EN_R].left;
		// Level 1 maps to minPos and level 100 maps to maxPos, with linear steps in between. Example
		// for MDPI with the plug's right edge at 60: maxPos = 60 - 11 - 0 = 49 and minPos = 5, so
		// level 50 gives 5 + (int)(44 / 99.0 * 49) = 5 + 21 = 26.
		final int energyPos = minPos + (int)((maxPos - minPos) / 99.0 * (level - 1));

		//-- Draw --//
		BitmapDrawable tube = (BitmapDrawable)mIcon.getDrawable(0);
		// The tube's right edge follows the plug and ends TUBE_OFFSET pixels left of the plug's
		// right edge.
		tube.setBounds(
			mEnergyCoords[mScale][POS_TUBE].left,
			mEnergyCoords[mScale][POS_TUBE].top,
			plugBounds.right - TUBE_OFFSET[mScale],
			mEnergyCoords[mScale][POS_TUBE].bottom);

		//-- Set proper colors to battery body elements --//
		mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(EN_L1_BASE_RES + colorId));
		mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(EN_L_BASE_RES + colorId));
		mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(EN_M_BASE_RES + colorId));
		mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(EN_R_BASE_RES + colorId));

		//-- Draw energy bar elements --//
		BitmapDrawable en = (BitmapDrawable)mIcon.getDrawable(2);
		// Level 0 shows only the narrow en_l1 stub. Any level of 1 or more hides it and shows
		// en_l, en_m and en_r instead, and a negative level hides all four.
		if(level == 0) {
			en.setBounds(
				mEnergyCoords[mScale][POS_EN_L1].left,
				mEnergyCoords[mScale][POS_EN_L1].top,
				mEnergyCoords[mScale][POS_EN_L1].right,
				mEnergyCoords[mScale][POS_EN_L1].bottom);
			en.setAlpha(255);
		}
		else en.setAlpha(0);

		en = (BitmapDrawable)mIcon.getDrawable(3);
		if(level >= 1) {
			en.setBounds(
				mEnergyCoords[mScale][POS_EN_L].left,
				mEnergyCoords[mScale][POS_EN_L].top,
				mEnergyCoords[mScale][POS_EN_L].right,
				mEnergyCoords[mScale][POS_EN_L].bottom);
			en.setAlpha(255);
		}
		else en.setAlpha(0);

		en = (BitmapDrawable)mIcon.getDrawable(4);
		if(level >= 1) {
			// The middle segment stretches from its fixed left edge into the right segment,
			// overlapping it by EN_M_R_OFFSET pixels.
			en.setBounds(
				mEnergyCoords[mScale][POS_EN_M].left,
				mEnergyCoords[mScale][POS_EN_M].top,
				energyPos + EN_M_R_OFFSET[mScale],
				mEnergyCoords[mScale][POS_EN_M].bottom);
			en.setAlpha(255);
		}
		else en.setAlpha(0);
		// Repeating on the X axis tiles the middle bitmap across its changing width instead of
		// stretching it.
		en.setTileModeX(Shader.TileMode.REPEAT);

		en = (BitmapDrawable)mIcon.getDrawable(5);
		if(level >= 1) {
			en.setBounds(
				energyPos,
				mEnergyCoords[mScale][POS_EN_R].top,
				energyPos + EN_R_WIDTH[mScale],
				mEnergyCoords[mScale][POS_EN_R].bottom);
			en.setAlpha(255);
		}
		else en.setAlpha(0);

		//-- Update the icon --//
		canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR); //to cleanup the canvas before next draw operation
		mIcon.draw(canvas);
	}
}
