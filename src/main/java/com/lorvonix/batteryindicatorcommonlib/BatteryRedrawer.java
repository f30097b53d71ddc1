/*
 * Keeps a battery readout in step with the current level: it writes the percentage into a TextView
 * and reshapes and recolours the layers of that view's LayerDrawable background. Callers store
 * charging state, level and colour offsets through the setters, then invoke run(), which reads
 * only that stored state plus two preference thresholds. Layer 0 is the tube and layer 6 the right
 * plug, whose existing right edge sets how far the energy bar may reach. Layers 2–5 are the energy
 * parts l1, l, m and r, replaced and positioned on each run.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class BatteryRedrawer implements Runnable {
	public static final int COLOR_CHARGING = 0;
	public static final int COLOR_DISCHARGING = 1;
	public static final int COLOR_WARNING = 2;
	public static final int COLOR_LOW = 3;
	
	protected Context mContext;
	protected Resources mResources;
	protected SharedPreferences mPreferences;
	
	protected TextView mViewBattery;
	
	/**
	 * Offsets added to each c00 energy drawable ID to pick a colour variant; run() relies on the
	 * variants having consecutive resource IDs after the c00 one.
	 */
	protected int mColorLowId;
	protected int mColorWarningId;
	protected int mColorChargingId;
	protected int mColorDischargingId;
	
	/**
	 * Display density; every pixel value here is written for density 1.5 and multiplied by mScale
	 * / 1.5, so at density 1.5 the numbers are used as they stand.
	 */
	protected float mScale;
	
	protected boolean mCharging;
	protected String mPlugged;
	protected String mStatus;
	protected int mLevel;
	
	private static final int POS_TUBE = 0;
	private static final int POS_EN_L1 = 1;
	private static final int POS_EN_L = 2;
	private static final int POS_EN_M = 3;
	private static final int POS_EN_R = 4;
	
	/**
	 * Base rectangles for each energy part, indexed by the POS_* constants; being an instance
	 * field, each redrawer scales its own copy.
	 */
	private Rect [] mEnergyCoords = new Rect[]{new Rect(21, 0, 373, 230) ,
			new Rect(31, 30, 53, 201), new Rect(29, 6, 43, 224),
			new Rect(43, 6, 365, 224), new Rect(33, 6, 365, 224)};
	
	/**
	 * Horizontal distances in density-1.5 pixels, converted with mScale / 1.5 and truncated at the
	 * point of use.
	 */
	private static final int RPLUG_WIDTH = 68;
	private static final int TUBE_OFFSET = 47;
	private static final int EN_R_RPLUG_OFFSET = 1;
	private static final int EN_M_R_OFFSET = 13;
	private static final int EN_R_WIDTH = 25;
	
	/**
	 * Scales the rectangles in place once; each coordinate becomes (int)(value * density / 1.5),
	 * e.g. at density 2.0 the tube's right edge 373 becomes 497.
	 */
	public BatteryRedrawer(Context context, TextView batteryView){
		mViewBattery = batteryView;
		mContext = context;
		mResources = mContext.getResources();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mScale = mContext.getResources().getDisplayMetrics().density;
		for(Rect r: mEnergyCoords){
			r.bottom *= mScale / 1.5;
			r.top *= mScale / 1.5;
			r.left *= mScale / 1.5;
			r.right *= mScale / 1.5;
		}
	}
	
	public void setColorLowId(int id){
		mColorLowId = id;
	}
	
	public void setColorWarningId(int id){
		mColorWarningId = id;
	}
	
	public void setColorChargingId(int id){
		mColorChargingId = id;
	}
	
	public void setColorDischargingId(int id){
		mColorDischargingId = id;
	}
	
	public void setCharging(boolean val){
		mCharging = val;
	}
	
	public void setPlugged(String val){
		mPlugged = val;
	}
	
	public void setStatus(String val){
		mStatus = val;
	}
	
	public void setLevel(int val){
		mLevel = val;
	}
	
	public int getLevel(){
		return mLevel;
	}
	
	public void setViewBattery(TextView textView){
		mViewBattery = textView;
	}
	
	/**
	 * Requires the TextView background to be a LayerDrawable with BitmapDrawables at indexes 0 and
	 * 2–6, otherwise the casts throw.
	 */
	public void run(){
		mViewBattery.setText(mLevel + "%");
		
		final LayerDrawable bat = (LayerDrawable)mViewBattery.getBackground();
		final BitmapDrawable rplug = (BitmapDrawable)bat.getDrawable(6);
		Rect rPlugBounds = rplug.getBounds();
		
		// actual width of energy
		int maxPos = 0;
		// The bar's right limit is measured back from the plug's current right edge, so a wider
		// background moves the full-charge position with it.
		maxPos = rPlugBounds.right - (int)(RPLUG_WIDTH * mScale / 1.5) - (int)(EN_R_RPLUG_OFFSET * mScale / 1.5);
		int minPos = mEnergyCoords[POS_EN_R].left;
		
		// Maps level 1 to minPos and level 100 to maxPos; at density 1.5 with a plug right edge of
		// 400, maxPos is 331 and level 50 gives 33 + (int)(298 / 99 * 49) = 180.
		int currentPos = minPos + (int)((double)(maxPos - minPos) / 99 * (mLevel - 1));
		
		final BitmapDrawable tube = (BitmapDrawable) bat.getDrawable(0);
		// The tube stretches with the plug position while its left, top and bottom come from the
		// fixed table.
		tube.setBounds(mEnergyCoords[POS_TUBE].left, mEnergyCoords[POS_TUBE].top,
				rPlugBounds.right - (int)(TUBE_OFFSET * mScale / 1.5), mEnergyCoords[POS_TUBE].bottom);
		
		// layers 2-5 hold the energy parts (l1, l, m, r)
		if(mCharging){
			// Charging wins over any level; otherwise level_low (default 15) is checked before
			// level_warning (default 30), so with defaults 15 picks low, 16–30 warning and above
			// 30 discharging.
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.bat_en_l1_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.bat_en_l_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.bat_en_m_c00 + mColorChargingId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.bat_en_r_c00 + mColorChargingId));
		}
		else if(mLevel <= mPreferences.getInt("level_low", 15)){
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.bat_en_l1_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.bat_en_l_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.bat_en_m_c00 + mColorLowId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.bat_en_r_c00 + mColorLowId));
		}
		else if(mLevel <= mPreferences.getInt("level_warning", 30)){
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.bat_en_l1_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.bat_en_l_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.bat_en_m_c00 + mColorWarningId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.bat_en_r_c00 + mColorWarningId));
		}
		else{
			bat.setDrawableByLayerId(bat.getId(2), mResources.getDrawable(R.drawable.bat_en_l1_c00 + mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(3), mResources.getDrawable(R.drawable.bat_en_l_c00 +  mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(4), mResources.getDrawable(R.drawable.bat_en_m_c00 + mColorDischargingId));
			bat.setDrawableByLayerId(bat.getId(5), mResources.getDrawable(R.drawable.bat_en_r_c00 + mColorDischargingId));
		}
		
		// The swaps above install fresh drawables, so bounds and alpha must be set after them on
		// what getDrawable now returns; at level 0 only the l1 part is visible.
		BitmapDrawable empty = (BitmapDrawable)bat.getDrawable(2);
		if(mLevel == 0){
			empty.setBounds(mEnergyCoords[POS_EN_L1].left, mEnergyCoords[POS_EN_L1].top,
					mEnergyCoords[POS_EN_L1].right, mEnergyCoords[POS_EN_L1].bottom);
			empty.setAlpha(255);
		}
		else{
			// Hiding with alpha 0 instead of removing the layer keeps layer indexes 2–5 stable for
			// the next run.
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)bat.getDrawable(3);
		// Any level of 1 or more shows l, m and r; a negative level matches neither test and hides
		// all four parts.
		if(mLevel >= 1){
			empty.setBounds(mEnergyCoords[POS_EN_L].left, mEnergyCoords[POS_EN_L].top,
					mEnergyCoords[POS_EN_L].right, mEnergyCoords[POS_EN_L].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		empty = (BitmapDrawable)bat.getDrawable(4);
		if(mLevel >= 1){
			// The middle part runs from its fixed left to EN_M_R_OFFSET past currentPos, extending
			// under the r cap that starts at currentPos.
			empty.setBounds(mEnergyCoords[POS_EN_M].left, mEnergyCoords[POS_EN_M].top,
					currentPos + (int)(EN_M_R_OFFSET * mScale /1.5), mEnergyCoords[POS_EN_M].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		// Repeating along X tiles the middle bitmap across its variable width instead of
		// stretching it.
		empty.setTileModeX(Shader.TileMode.REPEAT);
		
		empty = (BitmapDrawable)bat.getDrawable(5);
		if(mLevel >= 1){
			// The r cap keeps a fixed scaled width and slides with currentPos, so a level above
			// 100 pushes it past maxPos.
			empty.setBounds(currentPos, mEnergyCoords[POS_EN_R].top, currentPos + (int)(EN_R_WIDTH * mScale / 1.5), mEnergyCoords[POS_EN_R].bottom);
			empty.setAlpha(255);
		}
		else{
			empty.setAlpha(0);
		}
		
		// Bounds and alpha changes alone don't trigger a repaint, hence both the drawable and the
		// view are invalidated.
		bat.invalidateDrawable(bat);
		mViewBattery.invalidate();
	}
}
