/*
 * Draws a battery icon into an off-screen bitmap and pushes it, with the level percentage and
 * time-left text, to all placed widgets of one provider component. The constructor sizes the
 * bitmap from dp times screen density, binds the subclass's layered drawable and redrawer to it,
 * and builds a single RemoteViews that every update reuses. update() redraws through the shared
 * canvas, sets the texts and their visibility, then hands the whole view set to AppWidgetManager.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RemoteViews;

public abstract class WidgetUpdater {
	
	protected Context mContext;
	protected AppWidgetManager mMngr;
	protected Canvas mCanvas;
	protected ComponentName mComponentName;
	protected RemoteViews mRemoteViews;
	protected IWidgetRedrawer mRedrawer;
	protected boolean mTextBkgDisplay;
	
	protected abstract int getBatteryDrawableId();
	protected abstract int getWidgetLayoutId();
	protected abstract ComponentName getComponentName(Context context);
	protected abstract Intent getActivityIntent(Context context);
	protected abstract int getBatteryIconWidthDp();
	protected abstract int getBatteryIconHeightDp();
	protected abstract IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable layerDrawable);
	
	public WidgetUpdater(Context context) {
		mContext = context;
		mMngr = AppWidgetManager.getInstance(mContext);
		
		final float scale = mContext.getResources().getDisplayMetrics().density;
		
		// Pixel size is dp times density, truncated by the cast: 24 dp at density 1.5 gives 36 px,
		// and 25 dp at 0.75 gives 18.75, which becomes 18.
		final int bitmapIconWidth = (int)(getBatteryIconWidthDp() * scale);
		final int bitmapIconHeight = (int)(getBatteryIconHeightDp() * scale);
		
		Bitmap bitmap = Bitmap.createBitmap(bitmapIconWidth, bitmapIconHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(bitmap);
		
		// The subclass's drawable id must resolve to a LayerDrawable, or this cast throws
		// ClassCastException.
		LayerDrawable layerDrawable = (LayerDrawable)mContext.getResources().getDrawable(getBatteryDrawableId());
		layerDrawable.setBounds(0, 0, bitmapIconWidth, bitmapIconHeight);
		
		// These abstract getters run inside the base constructor, before any subclass field
		// initializers, so overrides must not read subclass instance fields.
		mRedrawer = getWidgetRedrawer(mContext, layerDrawable);
		
		// Initialize views
		mRemoteViews = new RemoteViews(mContext.getPackageName(), getWidgetLayoutId());

		mRemoteViews.setImageViewBitmap(R.id.imgBattery, bitmap);
		
		// Setup on click listener:
		Intent intent = getActivityIntent(mContext);
		PendingIntent pendingIntentMain = PendingIntent.getActivity(mContext, 0, intent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.layoutWidget, pendingIntentMain);
		
		mComponentName = getComponentName(mContext);
		
		mTextBkgDisplay = true;
	}
	
	public void update(int level, long timeLeft, int colorId, boolean isEstimating) {
		// Nothing is drawn or sent while no widget instance of this component is placed.
		if (mMngr.getAppWidgetIds(mComponentName).length > 0) {
			// Draw appropriate battery icon
			mRedrawer.draw(mCanvas, level, colorId);
			
			// Update percents text:
			mRemoteViews.setTextViewText(R.id.textBattery, level + "%");

			// While estimating, no time left is shown
			if (isEstimating) {
				// Hide time left
				mRemoteViews.setViewVisibility(R.id.textTimeLeftBkg, View.INVISIBLE);
				// The text is cleared as well as hidden, so the old estimate cannot reappear
				// later.
				mRemoteViews.setTextViewText(R.id.textTimeLeft, "");
				mRemoteViews.setViewVisibility(R.id.textTimeLeft, View.INVISIBLE);
			} else {
				// Show text background
				if (mTextBkgDisplay) {
					mRemoteViews.setViewVisibility(R.id.textTimeLeftBkg, View.VISIBLE);
				} else {
					mRemoteViews.setViewVisibility(R.id.textTimeLeftBkg, View.INVISIBLE);
				}
				// Update text with time left
				mRemoteViews.setTextViewText(R.id.textTimeLeft, new TextTools(mContext).getVeryShortTimeLeft(timeLeft));
				mRemoteViews.setViewVisibility(R.id.textTimeLeft, View.VISIBLE);
			}
						
			// Tell the widget manager
			mMngr.updateAppWidget(mComponentName, mRemoteViews);
		}
	}

	/**
	 * The new setting is applied only on the next update() call that is not estimating.
	 */
	public void setTextBkgDisplay(boolean value) {
		mTextBkgDisplay = value;
	}
}
