/*
 * Learns the text color and size the system uses in notifications by rendering a probe
 * notification and reading its views. The constructor runs extractColors at once. It builds a
 * legacy notification whose title and text are marker strings, inflates its content view into a
 * throwaway LinearLayout, and hands the tree to recurseGroup. That walk finds the TextViews
 * showing the markers and stores their colors and sizes, which the four getters return; any value
 * not found keeps its field default.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationTextAttrExtractor {

	// Reads the system notification text colors/sizes from a sample notification layout
	private int mNotificationTitleTextColor = Color.WHITE;
	/**
	 * The white color and 11 size defaults remain whenever the matching TextView is never found.
	 */
	private float mNotificationTitleTextSize = 11.0f;
	private int mNotificationContentTextColor = Color.WHITE;
	private float mNotificationContentTextSize = 11.0f;
	/**
	 * Set once the title or content marker view has been read, so the walk can stop early.
	 */
	private boolean bFoundTitle = false;
	private boolean bFoundContent = false;
	/**
	 * Marker texts put into the probe notification; an exact match on them is how the walk
	 * recognises the title and content views.
	 */
	private final String COLOR_SEARCH_RECURSE_TIP = "_TITLE_TXT";
	private final String COLOR_SEARCH_RECURSE_CONTENT_TIP = "_CONTENT_TXT";
	private Context mContext;

	public NotificationTextAttrExtractor(Context context) {
		super();
		mContext = context;
		extractColors();
	}

	public int getTitleTextColor() {
		return mNotificationTitleTextColor;
	}
	
	public float getTitleTextSize() {
		return mNotificationTitleTextSize;
	}

	public int getContentTextColor() {
		return mNotificationContentTextColor;
	}
	
	public float getContentTextSize() {
		return mNotificationContentTextSize;
	}
	
	/**
	 * Depth-first walk: TextViews are compared to the markers and nested ViewGroups are recursed
	 * into. The early return ends only this level, once both markers have been seen.
	 */
	private void recurseGroup(ViewGroup gp)	{
	    int count = gp.getChildCount();
	    for (int i = 0; i < count; ++i)	{
	        if (gp.getChildAt(i) instanceof TextView) {
	            TextView text = (TextView)gp.getChildAt(i);
	            String szText = text.getText().toString(); 
	            if (COLOR_SEARCH_RECURSE_TIP.equals(szText)) {
                	mNotificationTitleTextColor = text.getTextColors().getDefaultColor();
                	mNotificationTitleTextSize = text.getTextSize();
                	DisplayMetrics metrics = new DisplayMetrics();
                	WindowManager systemWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            		systemWM.getDefaultDisplay().getMetrics(metrics);
            		// Converts the pixel size to scaled pixels: a 22.5 px title at scaledDensity
            		// 1.5 gives 15.
            		mNotificationTitleTextSize /= metrics.scaledDensity;
	                bFoundTitle = true;
	            }
	            else if (COLOR_SEARCH_RECURSE_CONTENT_TIP.equals(szText)) {
                	mNotificationContentTextColor = text.getTextColors().getDefaultColor();
                	mNotificationContentTextSize = text.getTextSize();
                	DisplayMetrics metrics = new DisplayMetrics();
                	WindowManager systemWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            		systemWM.getDefaultDisplay().getMetrics(metrics);
            		mNotificationContentTextSize /= metrics.scaledDensity;
	            	bFoundContent = true;
	            }
	            
	            if (bFoundTitle && bFoundContent) {
	            	return;
	            }
	            
	        }
	        else if (gp.getChildAt(i) instanceof ViewGroup)	{
	            recurseGroup((ViewGroup)gp.getChildAt(i));
	        }
	    }
	}
	
	private void extractColors() {
		try {
			@SuppressWarnings("deprecation")
			Notification ntf = new Notification();
			// The markers go in as title and content text so the inflated layout can be searched
			// for them.
			ntf.setLatestEventInfo(mContext, COLOR_SEARCH_RECURSE_TIP, COLOR_SEARCH_RECURSE_CONTENT_TIP, null);
	        LinearLayout group = new LinearLayout(mContext);
	        ViewGroup event = (ViewGroup)ntf.contentView.apply(mContext, group);
	        recurseGroup(event);
	        // Detaches the inflated views; only the values read from them are kept.
	        group.removeAllViews();
		}
		// in case of invalid system modification or other wrong behaviour, use default color
		catch (Exception e) {
			// On any failure the title color becomes black, while the other values keep whatever
			// they already held.
			mNotificationTitleTextColor = Color.BLACK;
		}
	}

}
