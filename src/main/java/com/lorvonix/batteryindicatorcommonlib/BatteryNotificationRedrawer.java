/*
 * Draws a battery icon into a canvas by changing the layers of a supplied LayerDrawable: a tube at
 * layer 0, a plug at layer 6, and four energy pieces at layers 2 to 5 whose images and bounds
 * follow the charge level. The constructor picks a density bucket that indexes every per-density
 * table. The color setters choose which image variant each state uses, and draw skips the work
 * when neither the level nor the charging state has changed.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;

public class BatteryNotificationRedrawer {
	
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
	 * Per-density pixel sizes, indexed by mScale (0 ldpi to 3 xhdpi), used to place the moving
	 * right end of the energy bar and to trim the tube against the plug.
	 */
	protected static final int[] EN_R_WIDTH = { 3, 4, 6, 8 };
	protected static final int[] EN_M_R_OFFSET = { 1, 2, 3, 4 };
	protected static final int[] EN_R_RPLUG_OFFSET = { 0, 0, 0, 0 };
	protected static final int[] RPLUG_WIDTH = { 8, 11, 18, 24 };
	protected static final int[] TUBE_OFFSET = { 5, 7, 10, 13 };
	
	
	/**
	 * Base rectangles with one row per mScale and one column per POS_ constant; fixed pieces use
	 * the whole rectangle, while moving pieces take only top and bottom, with the right piece's
	 * left edge as the bar's minimum position.
	 */
	protected static Rect[][] mEnergyCoords = {
		// ldpi
		{ new Rect(3, 0, 3 + 38, 0 + 30), new Rect(4, 4, 4 + 3, 4 + 22), new Rect(4, 1, 4 + 2, 1 + 28), new Rect(6, 0, 6 + 1, 0 + 29), new Rect(4, 1, 4 + 3, 1 + 28) },
		// mdpi
		{ new Rect(4, 0, 4 + 51, 0 + 40), new Rect(6, 5, 6 + 3, 5 + 29), new Rect(5, 1, 5 + 3, 1 + 38), new Rect(8, 0, 8 + 2, 0 + 39), new Rect(5, 1, 5 + 4, 1 + 38) },
		// hdpi
		{ new Rect(6, 0, 6 + 77, 0 + 60), new Rect(9, 8, 9 + 5, 8 + 44), new Rect(8, 2, 8 + 4, 2 + 56), new Rect(12, 0, 12 + 3, 0 + 58), new Rect(8, 2, 8 + 6, 2 + 56) },
		// xhdpi
		{ new Rect(8, 0, 8 + 103, 0 + 80), new Rect(12, 11, 12 + 7, 11 + 58), new Rect(11, 3, 11 + 5, 3 + 74), new Rect(16, 0, 16 + 4, 0 + 77), new Rect(12, 3, 12 + 7, 3 + 74) },
	};
		
		
	public static final int COLOR_CHARGING = 0;
	public static final int COLOR_DISCHARGING = 1;
	public static final int COLOR_WARNING = 2;
	public static final int COLOR_LOW = 3;
	
	
	// Regular
	private int mScale;	
	private LayerDrawable mIcon;
	private Context mContext;
	private SharedPreferences mPreferences;
	private Resources mResources;
	private int mColorLowId;
	private int mColorWarningId;	
	private int mColorChargingId;
	private int mColorDischargingId;
	
	
	// Flags
	private int mLevel = -1;
	private boolean mCharging;
	
	
	public BatteryNotificationRedrawer(Context context, LayerDrawable icon) {		
		mIcon = icon;
		mContext = context;
		mResources = mContext.getResources();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		float density = mContext.getResources().getDisplayMetrics().density;
		
		// Buckets by display density: for example 0.75 gives LDPI, 1.33 gives HDPI, and 2.0 or
		// more gives XHDPI.
		if (density <= 0.75) {
			mScale = LDPI_ID;
		} else if (density <= 1.0) {
			mScale = MDPI_ID;
		} else if (density <= 1.5) {
			mScale = HDPI_ID;
		} else {
			mScale = XHDPI_ID;
		}	
	}
	
	/**
	 * Each color setter stores an offset added to the c00 drawable id of every energy piece; left
	 * at 0, the c00 images are used, so set these before the first draw.
	 */
	public void setColorLowId(int id) {
		mColorLowId = id;		
	}
	
	public void setColorWarningId(int id) {
		mColorWarningId = id;		
	}
	
	public void setColorChargingId(int id) {
		mColorChargingId = id;		
	}
	
	public void setColorDischargingId(int id) {
		mColorDischargingId = id;		
	}
	
	
	/**
	 * Returns at once, leaving the canvas untouched, when level and charging match the last drawn
	 * values and forceRedraw is false; the cache starts at level -1 and not charging, so the first
	 * call repaints unless it passes exactly those.
	 */
	public void draw(Canvas canvas, int level, boolean charging, boolean forceRedraw) {
		if (!forceRedraw && level == mLevel && charging == mCharging) {				
			return;
		}
					
		mLevel = level;
		mCharging = charging;
				
		
		BitmapDrawable rPlugIcon = ((BitmapDrawable)mIcon.getDrawable(6));
		
		Rect rPlugRect = rPlugIcon.getBounds();

		
		// max and min positions of the right part of the primary energy tube
		int enRMaxPos = (rPlugRect.right - RPLUG_WIDTH[mScale]) - EN_R_RPLUG_OFFSET[mScale];
		int enRMinPos = mEnergyCoords[mScale][POS_EN_R].left;
		// Maps level 1..100 linearly onto min..max. For example, at mdpi with a plug right edge of
		// 60, max is 60 - 11 - 0 = 49 and min is 5, so level 50 gives 5 + (int)(44 / 99.0 * 49) =
		// 26, level 1 gives 5 and level 100 gives 49.
		int enRCurPos = enRMinPos + (int)((double)(enRMaxPos - enRMinPos) / 99 * (double)(mLevel - 1));		
								
		// primary energy tube
		BitmapDrawable tube = ((BitmapDrawable)mIcon.getDrawable(POS_TUBE));
		// The tube runs from its base left edge to a fixed distance before the plug's right edge,
		// so it follows wherever the plug layer is placed.
		tube.setBounds(mEnergyCoords[mScale][POS_TUBE].left, mEnergyCoords[mScale][POS_TUBE].top, 
			rPlugRect.right - TUBE_OFFSET[mScale], mEnergyCoords[mScale][POS_TUBE].bottom);	
		
		
		// energy part drawables, colored by charging state and level
		if (mCharging) {			
			// Charging wins over level; otherwise low is checked before warning, with both
			// thresholds read from default preferences (15 and 30 when unset), so a level at or
			// under the low value never gets the warning color.
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L1 + 1), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorChargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L + 1), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorChargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_M + 1), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorChargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_R + 1), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorChargingId));
		} else if (mLevel <= mPreferences.getInt("level_low", 15)) {
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L1 + 1), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorLowId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L + 1), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorLowId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_M + 1), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorLowId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_R + 1), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorLowId));
		} else if (mLevel <= mPreferences.getInt("level_warning", 30)) {
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L1 + 1), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorWarningId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L + 1), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorWarningId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_M + 1), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorWarningId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_R + 1), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorWarningId));
		} else {
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L1 + 1), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorDischargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_L + 1), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorDischargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_M + 1), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorDischargingId));
			mIcon.setDrawableByLayerId(mIcon.getId(POS_EN_R + 1), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorDischargingId));
		}
				
		BitmapDrawable layer = ((BitmapDrawable)mIcon.getDrawable(POS_EN_L1 + 1));
		// Level 0 shows only the L1 piece; any level of 1 or more hides it and shows the left,
		// middle and right pieces instead.
		if (mLevel == 0) {	
			layer.setBounds(mEnergyCoords[mScale][POS_EN_L1].left, mEnergyCoords[mScale][POS_EN_L1].top, 
				mEnergyCoords[mScale][POS_EN_L1].right, mEnergyCoords[mScale][POS_EN_L1].bottom);
			layer.setAlpha(255);			
		} else {
			layer.setAlpha(0);
		}		
		
		layer = ((BitmapDrawable)mIcon.getDrawable(POS_EN_L + 1));
		if (mLevel >= 1) {		
			layer.setBounds(mEnergyCoords[mScale][POS_EN_L].left, mEnergyCoords[mScale][POS_EN_L].top, 
				mEnergyCoords[mScale][POS_EN_L].right, mEnergyCoords[mScale][POS_EN_L].bottom);
			layer.setAlpha(255);			
		} else {
			layer.setAlpha(0);
		}
		
		layer = ((BitmapDrawable)mIcon.getDrawable(POS_EN_M + 1));
		if (mLevel >= 1) {		
			layer.setBounds(mEnergyCoords[mScale][POS_EN_M].left, mEnergyCoords[mScale][POS_EN_M].top, 
				EN_M_R_OFFSET[mScale] + enRCurPos, mEnergyCoords[mScale][POS_EN_M].bottom);
			layer.setAlpha(255);	
		} else {
			layer.setAlpha(0);
		}
		// Repeating horizontally lets the middle image fill its stretched width instead of being
		// scaled.
		layer.setTileModeX(Shader.TileMode.REPEAT);
		
		layer = ((BitmapDrawable)mIcon.getDrawable(POS_EN_R + 1));
		if (mLevel >= 1) {		
			// The right cap moves with the level and keeps a fixed width, so the middle piece ends
			// EN_M_R_OFFSET pixels past the cap's left edge and the two overlap.
			layer.setBounds(enRCurPos, mEnergyCoords[mScale][POS_EN_R].top, EN_R_WIDTH[mScale] + enRCurPos, mEnergyCoords[mScale][POS_EN_R].bottom);
			layer.setAlpha(255);
		} else {
			layer.setAlpha(0);
		}
		
		// clear canvas and redraw
		canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
		// Clearing with CLEAR first makes every pixel transparent, so a longer bar from the
		// previous draw does not remain under the new layers.
		mIcon.draw(canvas);
	}

}
