/*
 * Redraws the smaller battery icon with the same layer layout and level-to-position mapping as
 * BatteryRedrawer, but from per-density lookup tables instead of scaling one design. The
 * constructor turns screen density into a bucket index 0–3 that selects a row of every table.
 * run() also writes an accessibility description built from the plug, status and level fields set
 * through the inherited setters. It draws with the stat_bat_en_* colour resources and the same
 * preference thresholds.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

public class BatterySmallRedrawer extends BatteryRedrawer {
	/**
	 * Separate view receiving the content description; the drawing itself still uses
	 * mViewBattery's background.
	 */
	protected View mViewBatteryIcon; 
	
	/**
	 * Bucket indexes into the rows of mEnergyCoords and into every per-density array below.
	 */
	protected static final int LDPI_ID = 0;
	protected static final int MDPI_ID = 1;
	protected static final int HDPI_ID = 2;
	protected static final int XHDPI_ID = 3;
	
	protected static final int POS_TUBE = 0;
	protected static final int POS_EN_L1 = 1;
	protected static final int POS_EN_L = 2;
	protected static final int POS_EN_M = 3;
	protected static final int POS_EN_R = 4;
	
	/**
	 * Static and unscaled, so all instances share these rectangles; it hides the parent's private
	 * table, which the parent constructor still scales but run() here never reads.
	 */
	protected static Rect [][] mEnergyCoords = 
		{{new Rect(3, 0, 41, 30) ,
			new Rect(4, 4, 7, 26), 
			new Rect(4, 1, 6, 29),
			new Rect(6, 0, 7, 29), 
			new Rect(4, 1, 7, 29)},
		{new Rect(4, 0, 55, 40) ,
			new Rect(6, 5, 9, 34), 
			new Rect(5, 1, 8, 39),
			new Rect(8, 0, 10, 39), 
			new Rect(5, 1, 9, 39)},
		{new Rect(6, 0, 83, 60) ,
			new Rect(9, 8, 14, 52), 
			new Rect(8, 2, 12, 58),
			new Rect(12, 0, 15, 58), 
			new Rect(8, 2, 14, 58)},
		{new Rect(8, 0, 111, 80) ,
			new Rect(12, 11, 19, 69), 
			new Rect(11, 3, 16, 77),
			new Rect(16, 0, 20, 77), 
			new Rect(12, 3, 19, 77)}};
	
	/**
	 * Widths per bucket in that bucket's own pixels, applied without any density multiplication.
	 */
	protected static final int[] RPLUG_WIDTH = {8, 11, 18, 24};
	protected static final int[] TUBE_OFFSET = {5, 7, 10, 13};
	// width = distance between right edge of energy and r plug edge
	protected static final int[] EN_R_RPLUG_OFFSET = {0, 0, 0, 0};
	// offset added to the right side of m part of energy
	protected static final int[] EN_M_R_OFFSET = {1, 2, 3, 4};
	protected static final int[] EN_R_WIDTH = {3, 4, 6, 8};
	
	/**
	 * Hides the parent's float mScale; here it holds a bucket index, not a density.
	 */
	private int mScale;
	
	/**
	 * Thresholds are inclusive upper bounds: density 0.75 maps to LDPI_ID, 1.0 to MDPI_ID, 1.33 to
	 * HDPI_ID, and 2.0 or anything above 1.5 to XHDPI_ID.
	 */
	public BatterySmallRedrawer(Context context, TextView batteryView, View viewBatteryIcon){
		super(context, batteryView);
		mViewBatteryIcon = viewBatteryIcon;
		final float scale = mContext.getResources().getDisplayMetrics().density;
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
	public void run(){
		// update battery level data
		mViewBattery.setText(mLevel + "%");
		// Reads like "<plugged>, <status> <level>%"; a plug or status never set appears as the
		// text null through string concatenation.
		mViewBatteryIcon.setContentDescription(mPlugged + ", " + mStatus + " " + mLevel + "%");
		
		final LayerDrawable bat = (LayerDrawable)mViewBattery.getBackground();
		final BitmapDrawable rplug = (BitmapDrawable)bat.getDrawable(6);
		Rect rPlugBounds = rplug.getBounds();
		
		// actual width of energy
		int maxPos = 0;
		// For HDPI_ID with a plug right edge of 90, maxPos is 90 − 18 − 0 = 72 and minPos is 8.
		maxPos = rPlugBounds.right - RPLUG_WIDTH[mScale] - EN_R_RPLUG_OFFSET[mScale];
		int minPos = mEnergyCoords[mScale][POS_EN_R].left;
		
		// Continuing that example, level 50 gives 8 + (int)(64 / 99 * 49) = 8 + 31 = 39, so the
		// middle part ends at 42 and the r cap spans 39–45.
		int currentPos = minPos + (int)((double)(maxPos - minPos) / 99 * (mLevel - 1));
		
		final BitmapDrawable tube = (BitmapDrawable) bat.getDrawable(0);
		tube.setBounds(mEnergyCoords[mScale][POS_TUBE].left, mEnergyCoords[mScale][POS_TUBE].top,
				rPlugBounds.right - TUBE_OFFSET[mScale], mEnergyCoords[mScale][POS_TUBE].bottom);
		
		// layers 2-5 hold the energy parts (l1, l, m, r)
		if(mCharging){
			// Same precedence as the parent: charging first, then level_low (default 15), then
			// level_warning (default 30), else discharging.
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorChargingId));
		}
		else if(mLevel <= mPreferences.getInt("level_low", 15)){
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorLowId));
		}
		else if(mLevel <= mPreferences.getInt("level_warning", 30)){
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorWarningId));
		}
		else{
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 +  mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorDischargingId));
		}
		
		// Bounds are set on the freshly swapped drawables; only l1 shows at level 0.
		BitmapDrawable empty = (BitmapDrawable)bat.getDrawable(2);
		if(mLevel == 0){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_L1].left, mEnergyCoords[mScale][POS_EN_L1].top,
					mEnergyCoords[mScale][POS_EN_L1].right, mEnergyCoords[mScale][POS_EN_L1].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)bat.getDrawable(3);
		// At level 1 and above the l part takes its fixed rectangle; a negative level leaves all
		// four parts hidden.
		if(mLevel >= 1){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_L].left, mEnergyCoords[mScale][POS_EN_L].top,
					mEnergyCoords[mScale][POS_EN_L].right, mEnergyCoords[mScale][POS_EN_L].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)bat.getDrawable(4);
		if(mLevel >= 1){
			empty.setBounds(mEnergyCoords[mScale][POS_EN_M].left, mEnergyCoords[mScale][POS_EN_M].top,
					currentPos + EN_M_R_OFFSET[mScale], mEnergyCoords[mScale][POS_EN_M].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		// Tiles the middle bitmap horizontally across whatever width currentPos leaves it.
		empty.setTileModeX(Shader.TileMode.REPEAT);
		
		empty = (BitmapDrawable)bat.getDrawable(5);
		if(mLevel >= 1){
			// The cap width comes from EN_R_WIDTH for the bucket and moves rigidly with
			// currentPos.
			empty.setBounds(currentPos, mEnergyCoords[mScale][POS_EN_R].top, currentPos + EN_R_WIDTH[mScale], mEnergyCoords[mScale][POS_EN_R].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		// Both invalidations are needed so the view repaints with the new bounds and alpha.
		bat.invalidateDrawable(bat);
		mViewBattery.invalidate();
	}
}
