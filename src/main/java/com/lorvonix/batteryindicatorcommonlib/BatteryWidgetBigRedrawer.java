/*
 * Draws the large widget battery icon onto a supplied Canvas for a given level and colour offset,
 * through the IWidgetRedrawer draw method. The constructor picks a density bucket 0–3 that selects
 * a row of the coordinate and width tables. Each draw resizes the tube, swaps layers 2–5 of the
 * shared icon for the requested colour variant, places and shows the energy parts, then clears the
 * canvas and paints the icon. Unlike the TextView redrawers, it keeps no level or charging state
 * and reads no preferences; the caller decides the colour.
 */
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

public class BatteryWidgetBigRedrawer implements IWidgetRedrawer {
	public static final int COLOR_CHARGING = 0;
	public static final int COLOR_DISCHARGING = 1;
	public static final int COLOR_WARNING = 2;
	public static final int COLOR_LOW = 3;
	
	/**
	 * Public bucket indexes, also selecting the row used from each table below.
	 */
	public static final int LDPI_ID = 0;
	public static final int MDPI_ID = 1;
	public static final int HDPI_ID = 2;
	public static final int XHDPI_ID = 3;
	
	protected static final int POS_TUBE = 0;
	protected static final int POS_EN_L1 = 1;
	protected static final int POS_EN_L = 2;
	protected static final int POS_EN_M = 3;
	protected static final int POS_EN_R = 4;
	
	/**
	 * Static per-bucket rectangles indexed by POS_*, used as stored without scaling.
	 */
	protected static Rect [][] mEnergyCoords = 
		{{new Rect(6, 0, 83, 60) ,
			new Rect(9, 7, 14, 52), 
			new Rect(8, 2, 12, 58),
			new Rect(12, 0, 15, 58), 
			new Rect(8, 2, 14, 58)},
		{new Rect(8, 0, 111, 80) ,
			new Rect(11, 10, 18, 70), 
			new Rect(10, 2, 15, 78),
			new Rect(15, 0, 18, 78), 
			new Rect(10, 2, 19, 78)},
		{new Rect(12, 0, 166, 120) ,
			new Rect(17, 15, 28, 105), 
			new Rect(16, 3, 23, 117),
			new Rect(23, 0, 30, 117), 
			new Rect(16, 3, 29, 117)},
		{new Rect(16, 0, 221, 160) ,
			new Rect(23, 20, 38, 140), 
			new Rect(21, 4, 30, 156),
			new Rect(30, 0, 40, 156), 
			new Rect(21, 4, 38, 156)}};
	
	protected static final int[] RPLUG_WIDTH = {18, 24, 35, 47};
	protected static final int[] TUBE_OFFSET = {10, 14, 20, 27};
	/**
	 * Base IDs to which the colour offset is added; variants are assumed to sit at consecutive
	 * resource IDs.
	 */
	protected static final int EN_L1_BASE_RES = R.drawable.widg_big_bat_en_l1_c00;
	protected static final int EN_L_BASE_RES = R.drawable.widg_big_bat_en_l_c00;
	protected static final int EN_M_BASE_RES = R.drawable.widg_big_bat_en_m_c00;
	protected static final int EN_R_BASE_RES = R.drawable.widg_big_bat_en_r_c00;
	protected static final int[] EN_R_WIDTH = {7, 9, 13, 17};
	// width = distance between right edge of energy and r plug edge
	protected static final int[] EN_R_RPLUG_OFFSET = {0, 0, 0, 0};
	// offset added to the right side of m part of energy
	protected static final int[] EN_M_R_OFFSET = {3, 4, 6, 8};
	
	/**
	 * Bucket index chosen once in the constructor, not a density value.
	 */
	protected int mScale;
	protected Context mContext;
	protected Resources mResources;
	/**
	 * The caller's icon, mutated in place on every draw; its layer 6 bounds must already be set,
	 * since draw reads them.
	 */
	protected LayerDrawable mIcon;
	
	public BatteryWidgetBigRedrawer(Context context, LayerDrawable icon){
		mIcon = icon;
		mContext = context;
		mResources = mContext.getResources();
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Same inclusive thresholds as the small redrawer: density 1.5 gives HDPI_ID, 3.0 gives
		// XHDPI_ID.
		if(scale <= 0.75){
			mScale = LDPI_ID;
		}
		else if(scale <= 1.0f){
			mScale = MDPI_ID;
		}
		else if(scale <= 1.5){
			mScale = HDPI_ID;
		}
		else{
			mScale = XHDPI_ID;
		}
	}
	
	@Override
	public void draw(Canvas canvas, int level, int color) {
		final BitmapDrawable rplug = (BitmapDrawable)mIcon.getDrawable(6);
		Rect rPlugBounds = rplug.getBounds();
		
		// actual width of energy
		int maxPos = 0;
		// At XHDPI_ID with a plug right edge of 220, maxPos is 220 − 47 − 0 = 173 and minPos is
		// 21.
		maxPos = rPlugBounds.right - RPLUG_WIDTH[mScale] - EN_R_RPLUG_OFFSET[mScale];
		int minPos = mEnergyCoords[mScale][POS_EN_R].left;
		
		// Continuing the example, level 100 gives 21 + 152 = 173 and level 50 gives 21 + (int)(152
		// / 99 * 49) = 21 + 75 = 96.
		int currentPos = minPos + (int)((double)(maxPos - minPos) / 99 * (level - 1));
		
		final BitmapDrawable tube = (BitmapDrawable) mIcon.getDrawable(0);
		tube.setBounds(mEnergyCoords[mScale][POS_TUBE].left, mEnergyCoords[mScale][POS_TUBE].top,
				rPlugBounds.right - TUBE_OFFSET[mScale], mEnergyCoords[mScale][POS_TUBE].bottom);
		
		// layers 2-5 hold the energy parts (l1, l, m, r)
		mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(EN_L1_BASE_RES + color));
		// These swaps replace drawables on the shared icon, so the bounds and alpha below must be
		// applied after them to the new objects.
		mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(EN_L_BASE_RES + color));
		mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(EN_M_BASE_RES + color));
		mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(EN_R_BASE_RES + color));
		
		BitmapDrawable empty = (BitmapDrawable)mIcon.getDrawable(2);
		// Level 0 shows only the l1 part; every other level hides it.
		if(level == 0){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_L1].left, mEnergyCoords[mScale][POS_EN_L1].top,
					mEnergyCoords[mScale][POS_EN_L1].right, mEnergyCoords[mScale][POS_EN_L1].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)mIcon.getDrawable(3);
		// Level 1 and above shows l, m and r; a negative level hides all four.
		if(level >= 1){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_L].left, mEnergyCoords[mScale][POS_EN_L].top,
					mEnergyCoords[mScale][POS_EN_L].right, mEnergyCoords[mScale][POS_EN_L].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)mIcon.getDrawable(4);
		if(level >= 1){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_M].left, mEnergyCoords[mScale][POS_EN_M].top,
					currentPos + EN_M_R_OFFSET[mScale], mEnergyCoords[mScale][POS_EN_M].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		// Tiles the middle bitmap along X across its variable width.
		empty.setTileModeX(Shader.TileMode.REPEAT);
		
		empty = (BitmapDrawable)mIcon.getDrawable(5);
		if(level >= 1){
			// The r cap starts at currentPos with the bucket's fixed width.
			empty.setBounds(currentPos, mEnergyCoords[mScale][POS_EN_R].top, currentPos + EN_R_WIDTH[mScale], mEnergyCoords[mScale][POS_EN_R].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		// CLEAR mode wipes the canvas to full transparency, so the previous frame doesn't show
		// through the icon's transparent areas.
		canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
		// The icon draws with its layers' own bounds, so those must all be set before this call.
		mIcon.draw(canvas);
	}
}
