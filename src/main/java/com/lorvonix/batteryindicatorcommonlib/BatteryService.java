/*
 * Keeps a foreground battery notification and home-screen widgets current from the system's sticky
 * battery-changed broadcasts, and tracks charge and discharge sessions so time-left estimates
 * survive restarts. onCreate reads preferences and saved estimator state into fields, then
 * registers BatteryReceiver, whose onReceive drives everything else: it picks a colored icon,
 * redraws a shared bitmap, updates the notification, feeds levels to the TimeEstimator and pushes
 * values to the subclass's widget updaters. A change of charging status closes the current session
 * into a StatusTimeInfo, starts a fresh estimator, persists both to the "spInternal" preferences
 * and broadcasts BROADCAST_PLUGGED_STATE_CHANGED. Subclasses supply the activity intent, the
 * binder and the widget updates.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public abstract class BatteryService extends Service {

	/**
	 * Action of the broadcast sent by pluggedStateChange; it is limited to this app's package.
	 */
	public final static String BROADCAST_PLUGGED_STATE_CHANGED = "com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged";
	
	public final static int STATE_CHANGE_HISTORY_DEPTH = 1;

	private enum NotificationIconPosition {
		RIGHT,
		LEFT,
		NOT_MANAGED
	};
	
	private enum NotificationIconType {
		ICON_STATUS_BAR,
		ICON_BATTERY
	}

	/**
	 * Read from preferences on each loadSettings; available to subclasses when they draw widgets.
	 */
	protected boolean mWidgetTextBkgVisibility;

	private BatteryReceiver mBatteryReceiver = new BatteryReceiver();
	private final IntentFilter mBatteryChangedIntentFilter = new IntentFilter(
			Intent.ACTION_BATTERY_CHANGED);
	protected Context mContext;

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private SharedPreferences mPreferences;
	private SharedPreferences mSpInternal;
	private RemoteViews mContentView;
	protected Intent mMainActivity;
	private TimeEstimator mEstimator;
	private StatusTimeInfo mLastChargingInfo;
	private StatusTimeInfo mLastDischargingInfo;
	/**
	 * Set by loadSettings so that the next broadcast redraws icon and bitmap even if level and
	 * plug state are unchanged; cleared at the end of each onReceive.
	 */
	private boolean mForceRedraw;
	private int mWarningLevel;
	private int mLowLevel;
	private NotificationIconPosition mNotificationIconPosition;
	private boolean mDisplayIcon;
	private boolean mDisplayNotification;
	private NotificationIconType mNotificationIconType;

	private int mNotificationTitleTextColor = -1;
	private float mNotificationTitleTextSize = 18f;
	private int mNotificationContentTextColor = -1;
	private float mNotificationContentTextSize = 14f;
	private BatteryNotificationRedrawer mBatteryNotificationRedrawer = null;
	/**
	 * Drawable ids indexed 0 charging, 1 discharging, 2 warning, 3 low, each computed as the base
	 * id plus the user's color index.
	 */
	private int[] mIconColorRes = new int[4];
	/**
	 * Subtracted from the chosen icon id to recover the color index passed to the widgets.
	 */
	private int mBaseColorResId;
	/**
	 * -1 means no broadcast has been handled yet, so the first one always counts as a level
	 * change.
	 */
	private int mLastLevel = -1;
	/**
	 * -1 until the first broadcast; requestWidget*Update use it to skip updates before any data
	 * exists.
	 */
	private int mLastIcon = -1;
	private boolean mLastPlugged;
	private LayerDrawable mLastDrawableIcon = null;
	private int mBitmapIconWidth;
	private int mBitmapIconHeight;
	private Bitmap mBitmapIcon;
	private Canvas mBitmapIconCanvas;
	/**
	 * Compared with each broadcast's status to detect plug and unplug transitions.
	 */
	private int mLastStatusId = BatteryManager.BATTERY_STATUS_UNKNOWN;
	protected boolean mMotorolaDevice = false;
	protected boolean mMotorolaPercentHackFailed = false;

	/**
	 * Subclasses return this binder from onBind so bound clients can reach the service and its
	 * estimator getters.
	 */
	public abstract class LocalBinder extends Binder {
		public abstract BatteryService getService();
	}

	// Motorola devices report the level in 10% steps; the charge counter gives the exact percentage
	private int getMotorolaHackedOnePercentLevel(int supposedLevel) {

		// Reads the counter file and takes its value as the percentage. Example: 103 is clamped to
		// 100, 57 becomes the level, 120 marks the reading as failed and the reported level is
		// kept. Any read or parse error also sets mMotorolaPercentHackFailed, after which
		// onReceive stops calling this method.
		try {
			FileReader fReader = new FileReader("/sys/class/power_supply/battery/charge_counter");
			BufferedReader bReader = new BufferedReader(fReader);
			try {
				int charge_counter = Integer.valueOf(bReader.readLine());
				if (charge_counter > 115) {
					this.mMotorolaPercentHackFailed = true;
				} else {
					supposedLevel = (charge_counter > 100 ? 100 : charge_counter);
				}
			} finally {
				bReader.close();
			}
			
		} catch (FileNotFoundException e) {
			this.mMotorolaPercentHackFailed = true;
		} catch (IOException | NumberFormatException e) {
			this.mMotorolaPercentHackFailed = true;
		}

		return supposedLevel;
	}
	
	@Override
	public void onCreate() {
		// Fields are filled in dependency order: loadSettings uses the notification manager and
		// the notification object, setCurrentBatteryStatus needs the estimator built by
		// loadInternalData, and the receiver is registered last so the first broadcast sees a
		// fully built state.
		mContext = getApplicationContext();
		mBatteryReadableInformation = new BatteryReadableInformation(mContext);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mSpInternal = getApplicationContext().getSharedPreferences("spInternal", Context.MODE_PRIVATE);

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		mMotorolaDevice = Build.MANUFACTURER.equalsIgnoreCase("motorola");
		
		NotificationTextAttrExtractor tExt = new NotificationTextAttrExtractor(this);
		this.mNotificationTitleTextColor = tExt.getTitleTextColor();
		this.mNotificationTitleTextSize = tExt.getTitleTextSize();
		this.mNotificationContentTextColor = tExt.getContentTextColor();
		this.mNotificationContentTextSize = tExt.getContentTextSize();

		mNotification = new Notification();
		// Ongoing and no-clear keep the battery notification in place until the service cancels
		// it.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT|Notification.FLAG_NO_CLEAR;
		mNotification.defaults = 0;
		
		this.setMainActivityIntent();
		
		// Tapping the notification opens the activity the subclass set in setMainActivityIntent,
		// which must run before this line.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				mMainActivity, Intent.FLAG_ACTIVITY_NEW_TASK);
		mNotification.contentIntent = contentIntent;
		
		loadSettings();
		loadInternalData();
		setCurrentBatteryStatus();
		initWidgetUpdaters();
		registerRcv();
		serviceState(true);
	}
	
	private void setCurrentBatteryStatus() {
		// Starts from the saved estimator status, so a status change that happened while the
		// service was stopped is caught by the first broadcast.
		mLastStatusId = mEstimator.getStatus();
	}
	
	private void loadSettings() {
		mDisplayNotification = mPreferences.getBoolean("notification_display", true);
		// Turning the notification off removes every notification this service posted at once.
		if (mDisplayNotification == false) {
			mNotificationManager.cancelAll();
		}
		mDisplayIcon = mPreferences.getBoolean("notification_display_icon", true);
		if (mDisplayIcon == false) {
			mNotification.icon = R.drawable.ic_stat_empty;
		}

		String iconPosition = mPreferences.getString(
				"notification_icon_position", "right");

		// The "when" value orders the notification among the others
		if (iconPosition.equals("right") || mDisplayIcon == false) {
			this.mNotificationIconPosition = NotificationIconPosition.RIGHT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				mNotification.when = -Long.MAX_VALUE;
			} else {
				mNotification.when = Long.MAX_VALUE;
			}
		} else if (iconPosition.equals("left")) {
			this.mNotificationIconPosition = NotificationIconPosition.LEFT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				mNotification.when = Long.MAX_VALUE;
			} else {
				mNotification.when = -Long.MAX_VALUE;
			}
		} else {
			this.mNotificationIconPosition = NotificationIconPosition.NOT_MANAGED;
		}

		String iconType = mPreferences.getString("notification_icon_type", "filllevelpercentage");

		mWarningLevel = mPreferences.getInt("level_warning", 30);
		mLowLevel = mPreferences.getInt("level_low", 15);
		String[] colorIds = new String[] {
			mPreferences.getString("color_charging", "3"),
			mPreferences.getString("color_discharging", "0"),
			mPreferences.getString("color_warning", "1"),
			mPreferences.getString("color_low", "2") };
		
		
		// The chosen ids depend only on iconType and colorIds, so every pass of this outer loop
		// computes the same values.
		for (int i = 0; i < 3; i++) {
			if (iconType.equals("filllevel")) {
				for (int j = 0; j < 4; j++) {
					// Relies on the colored drawables having consecutive resource ids after the
					// base. Example: color_low "2" with the "filllevel" type gives
					// ic_stat_batt_1_c00 + 2 in slot 3. A color value that is not a number throws
					// NumberFormatException.
					this.mIconColorRes[j] = R.drawable.ic_stat_batt_1_c00
							+ Integer.parseInt(colorIds[j]);
				}
				mBaseColorResId = R.drawable.ic_stat_batt_1_c00;
			} else if (iconType.equals("filllevelpercentage")) {
				for (int j = 0; j < 4; j++) {
					this.mIconColorRes[j] = R.drawable.ic_stat_batt_1_c00
							+ Integer.parseInt(colorIds[j]);
				}
				mBaseColorResId = R.drawable.ic_stat_batt_1_c00;
			} else {
				for (int j = 0; j < 4; j++) {
					this.mIconColorRes[j] = R.drawable.ic_stat_batt_0_c00
							+ Integer.parseInt(colorIds[j]);
				}
				mBaseColorResId = R.drawable.ic_stat_batt_0_c00;
			}
		}
		
		if (mPreferences.getString("notification_info_icon_type", "battery").equals("statusbar")) {
			this.mNotificationIconType = NotificationIconType.ICON_STATUS_BAR;
			
			// Rebuilds the drawable and bitmap on first use or when switching away from the
			// battery type; clearing the redrawer makes a later switch back rebuild that path too.
			if (mLastDrawableIcon == null || mBatteryNotificationRedrawer != null) {
				this.mLastDrawableIcon = (LayerDrawable)(mContext.getResources().getDrawable(R.drawable.ic_stat_batt_0_c00));
				this.mBitmapIconWidth = this.mLastDrawableIcon.getMinimumWidth();
				this.mBitmapIconHeight = this.mLastDrawableIcon.getMinimumHeight();
				this.mBitmapIcon = Bitmap.createBitmap(this.mBitmapIconWidth, this.mBitmapIconHeight, Bitmap.Config.ARGB_8888);
				this.mBitmapIconCanvas = new Canvas(mBitmapIcon);
				mBatteryNotificationRedrawer = null;
			}
			
		} else {
			this.mNotificationIconType = NotificationIconType.ICON_BATTERY;
			// The redrawer and its bitmap are built only once, but the colors below are reapplied
			// on every loadSettings.
			if (mBatteryNotificationRedrawer == null) {
				this.mLastDrawableIcon = (LayerDrawable)(mContext.getResources().getDrawable(R.drawable.stat_battery));
				mBatteryNotificationRedrawer = new BatteryNotificationRedrawer(mContext, mLastDrawableIcon);
				float scale = mContext.getResources().getDisplayMetrics().density;
				// Size is 63 by 40 dp; at density 2.0 the bitmap is 126 by 80 pixels.
				this.mBitmapIconWidth = (int)(63f * scale);
				this.mBitmapIconHeight = (int)(40f * scale);
				
				mLastDrawableIcon.setBounds(0, 0, mBitmapIconWidth, mBitmapIconHeight);
				this.mBitmapIcon = Bitmap.createBitmap(this.mBitmapIconWidth, this.mBitmapIconHeight, Bitmap.Config.ARGB_8888);
				this.mBitmapIconCanvas = new Canvas(mBitmapIcon);
			}
			mBatteryNotificationRedrawer.setColorChargingId(Integer.parseInt(colorIds[0]));
			mBatteryNotificationRedrawer.setColorDischargingId(Integer.parseInt(colorIds[1]));
			mBatteryNotificationRedrawer.setColorWarningId(Integer.parseInt(colorIds[2]));
			mBatteryNotificationRedrawer.setColorLowId(Integer.parseInt(colorIds[3]));
		}
		mWidgetTextBkgVisibility = mPreferences.getBoolean("widget_text_bkg_display", true);
		mForceRedraw = true;
	}
	
	/**
	 * Builds a fresh RemoteViews on each call, chosen by icon type, and points it at the shared
	 * bitmap, so the notification always shows the bitmap's current pixels. Before GINGERBREAD the
	 * title and text take the colors and sizes read by NotificationTextAttrExtractor in onCreate.
	 */
	protected void createNotificationContentView() {
		if (mNotificationIconType == NotificationIconType.ICON_STATUS_BAR) {
			this.mContentView = new RemoteViews(getPackageName(),
					R.layout.battery_statusbar_notification);
		} else {
			this.mContentView = new RemoteViews(getPackageName(),
					R.layout.battery_battery_notification);
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			mContentView.setTextColor(R.id.title, mNotificationTitleTextColor);
			mContentView.setFloat(R.id.title, "setTextSize", mNotificationTitleTextSize);
			mContentView.setTextColor(R.id.text, mNotificationContentTextColor);
			mContentView.setFloat(R.id.text, "setTextSize", mNotificationContentTextSize);
		}
		
		this.mNotification.contentView = mContentView;
		
		this.mContentView.setImageViewBitmap(R.id.image, this.mBitmapIcon);
	}

	@Override
	public void onDestroy() {

		// The stop time and the started flag are committed synchronously, before the receiver is
		// removed.
		SharedPreferences.Editor editor = mSpInternal.edit();
		editor.putLong("service_stop_date", (new Date()).getTime());
		editor.commit();

		unregisterRcv();
		mNotificationManager.cancelAll();
		serviceState(false);
		super.onDestroy();
	}

	private void serviceState(boolean on) {
		SharedPreferences.Editor editor = mSpInternal.edit();
		editor.putBoolean("service_started", on);
		editor.commit();
	}

	private void loadInternalData() {
		// Defaults make a never-saved session read as zero time and levels, with -99 as the real
		// speed.
		long time = mSpInternal.getLong("last_charging_time", 0);
		int fromLevel = mSpInternal.getInt("last_charging_level_from", 0);
		int toLevel = mSpInternal.getInt("last_charging_level_to", 0);
		float speedEstimated = mSpInternal.getFloat("last_charging_speed", 0f);
		float speed = mSpInternal.getFloat("last_charging_speed_real", -99f);
		mLastChargingInfo = new StatusTimeInfo(BatteryManager.BATTERY_STATUS_CHARGING, time, fromLevel, toLevel, speedEstimated, speed);

		time = mSpInternal.getLong("last_discharging_time", 0);
		fromLevel = mSpInternal.getInt("last_discharging_level_from", 0);
		toLevel = mSpInternal.getInt("last_discharging_level_to", 0);
		speedEstimated = mSpInternal.getFloat("last_discharging_speed", 0f);
		speed = mSpInternal.getFloat("last_discharging_speed_real", -99f);
		
		mLastDischargingInfo = new StatusTimeInfo(BatteryManager.BATTERY_STATUS_DISCHARGING, time, fromLevel, toLevel, speedEstimated, speed);
		
		// Must follow the two StatusTimeInfo loads because the estimator is seeded with the saved
		// velocity of its own status.
		loadEstimator();
	}

	private void loadEstimator() {
		int status = mSpInternal.getInt("est_status",
				BatteryManager.BATTERY_STATUS_UNKNOWN);

		Date dateFrom = new Date(mSpInternal.getLong("est_date_from", 0));
		Date dateTo = new Date(mSpInternal.getLong("est_date_to", 0));
		int levelFrom = mSpInternal.getInt("est_level_from", -1);
		int levelTo = mSpInternal.getInt("est_level_to", -1);

		float previousVelocity;
		// Seeds the estimator with the last known speed for the same status; any other status
		// starts at zero.
		if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
			previousVelocity = mLastDischargingInfo.getEstimatedVelocity();
		} else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			previousVelocity = mLastChargingInfo.getEstimatedVelocity();
		} else {
			previousVelocity = 0f;
		}

		mEstimator = new TimeEstimator(dateFrom, dateTo, levelFrom, levelTo, status, previousVelocity);
	}

	private void saveInternalData() {
		SharedPreferences.Editor editor = mSpInternal.edit();
		editor.putLong("last_charging_time", mLastChargingInfo.getTime());
		editor.putInt("last_charging_level_from", mLastChargingInfo.getFromLevel());
		editor.putInt("last_charging_level_to", mLastChargingInfo.getToLevel());
		editor.putFloat("last_charging_speed", mLastChargingInfo.getEstimatedVelocity());
		editor.putFloat("last_charging_speed_real", mLastChargingInfo.getVelocity());
		editor.putLong("last_discharging_time", mLastDischargingInfo.getTime());
		editor.putInt("last_discharging_level_from", mLastDischargingInfo.getFromLevel());
		editor.putInt("last_discharging_level_to", mLastDischargingInfo.getToLevel());
		editor.putFloat("last_discharging_speed", mLastDischargingInfo.getEstimatedVelocity());
		editor.putFloat("last_discharging_speed_real", mLastDischargingInfo.getVelocity());
		editor.commit();

		saveEstimator();
	}

	private void saveEstimator() {
		SharedPreferences.Editor editor = mSpInternal.edit();
		editor.putInt("est_status", mEstimator.getStatus());
		editor.putLong("est_date_from", mEstimator.getFromDate().getTime());
		editor.putLong("est_date_to", mEstimator.getToDate().getTime());
		editor.putInt("est_level_from", mEstimator.getFromLevel());
		editor.putInt("est_level_to", mEstimator.getToLevel());
		editor.commit();
	}
	
	private void pluggedStateChange(int level, int statusId) {
		Date now = new Date();
		// Milliseconds since the current session began; a session with no elapsed time does not
		// replace the stored info.
		long time = now.getTime() - mEstimator.getFromDate().getTime();
		if (mEstimator.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
			if (time > 0) {
				float speed;
				// A discharge longer than one hour, or no earlier positive estimate, takes the
				// estimator's own velocity; a shorter one keeps the previous estimate. Example: a
				// 30 minute discharge with a stored 0.5 keeps 0.5. Charging below uses a 5 minute
				// threshold instead.
				if (time > 60*60*1000L || mLastDischargingInfo.getEstimatedVelocity() <= 0f) {
					speed = mEstimator.getEstimatedVelocity();
				} else {
					speed = mLastDischargingInfo.getEstimatedVelocity();
				}
				
				// The session runs from the estimator's starting level to the level at the moment
				// of the change.
				mLastDischargingInfo =
					new StatusTimeInfo(
						BatteryManager.BATTERY_STATUS_DISCHARGING,
						time,
						mEstimator.getFromLevel(),
						level,
						speed,
						mEstimator.getVelocity());
			}
		} else if (mEstimator.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
			if (time > 0) {
				float speed;
				if (time > 5*60*1000L || mLastChargingInfo.getEstimatedVelocity() <= 0f) {
					speed = mEstimator.getEstimatedVelocity();
				} else {
					speed = mLastChargingInfo.getEstimatedVelocity();
				}
				
				mLastChargingInfo =
					new StatusTimeInfo(
						BatteryManager.BATTERY_STATUS_CHARGING,
						time,
						mEstimator.getFromLevel(),
						level,
						speed,
						mEstimator.getVelocity());
			}
		}
		
		// The new session starts now at the current level and inherits the last estimated speed
		// for its status.
		if (statusId == BatteryManager.BATTERY_STATUS_CHARGING) {
			mEstimator = new TimeEstimator(now, now, level, level, statusId, mLastChargingInfo.getEstimatedVelocity());
		} else if (statusId == BatteryManager.BATTERY_STATUS_DISCHARGING) {
			mEstimator = new TimeEstimator(now, now, level, level, statusId, mLastDischargingInfo.getEstimatedVelocity());
		} else {
			mEstimator = new TimeEstimator(now, now, level, level, statusId, 0f);
		}

		// Persists both session records and the new estimator before other parts of the app are
		// told to reload.
		saveInternalData();
		
		Intent i = new Intent(BROADCAST_PLUGGED_STATE_CHANGED);
		i.setPackage(getPackageName());
		sendBroadcast(i);
	}

	/**
	 * Handles each battery broadcast in a fixed order: correct the level, detect status changes,
	 * choose the icon, redraw and post the notification, update the estimator, then the widgets.
	 */
	public class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Date now = new Date();
			// One BatteryReadableInformation is reused and re-pointed at each intent.
			BatteryReadableInformation info = mBatteryReadableInformation;
			info.setIntent(intent);

			int level = info.getLevel();
			if (mMotorolaDevice && !mMotorolaPercentHackFailed) {
				level = getMotorolaHackedOnePercentLevel(level);
			}
			int statusId = info.getStatusId();
			// Runs before the icon logic so the estimator is replaced before levelChanged is
			// called with the new level.
			if (statusId != mLastStatusId) {
				pluggedStateChange(level, statusId);
				mLastStatusId = statusId;
			}
			boolean plugged = info.isPlugged();

			int icon;
			// Recomputes the icon only when something visible changed; otherwise reuses the last
			// id.
			if (mForceRedraw || plugged != mLastPlugged || level != mLastLevel) {
				// Plugged always uses the charging color. Unplugged with the default thresholds of
				// 15 and 30: level 10 picks slot 3, level 20 slot 2, level 50 slot 1.
				if (plugged) {
					icon = mIconColorRes[0];
				} else {
					if (level <= mLowLevel) {
						icon = mIconColorRes[3];
					} else if (level <= mWarningLevel) {
						icon = mIconColorRes[2];
					} else {
						icon = mIconColorRes[1];
					}
				}
			} else {
				icon = mLastIcon;
			}

			if (mDisplayNotification) {
				String mainText = level + "% " + info.getStatusEx();

				if (mForceRedraw || plugged != mLastPlugged || level != mLastLevel) {
					if (mDisplayIcon) {
						mNotification.icon = icon;
						// Drawable levels run from 0 to 10000, so a percentage is multiplied by
						// 100; 42% becomes 4200.
						mNotification.iconLevel = level * 100;
						if (mNotificationIconPosition == NotificationIconPosition.NOT_MANAGED) {
							mNotification.when = now.getTime();
						}
					}
					
					if (mNotificationIconType == NotificationIconType.ICON_STATUS_BAR) {
						if (icon != mLastIcon || mForceRedraw) {
							mLastDrawableIcon = (LayerDrawable)(context.getResources().getDrawable(icon));
							// Mutating gives this drawable its own state so setting its level does
							// not affect other users of the same resource.
							mLastDrawableIcon.mutate();
							mLastDrawableIcon.setLevel(level * 100);
							mLastDrawableIcon.setBounds(new Rect(0, 0, mBitmapIconWidth, mBitmapIconHeight));
							// The bitmap is shared and reused, so it is cleared to transparent
							// before each draw to avoid painting over the old icon.
							mBitmapIconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
							mLastDrawableIcon.draw(mBitmapIconCanvas);
							
						} else {
							// With the same icon only a level change needs a redraw, reusing the
							// drawable already loaded.
							if (level != mLastLevel) {
								mLastDrawableIcon.setLevel(level * 100);
								mBitmapIconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
								mLastDrawableIcon.draw(mBitmapIconCanvas);
							}
						}
					} else {
						mBatteryNotificationRedrawer.draw(mBitmapIconCanvas, level, plugged, mForceRedraw);
					}
				}

				// Recreated on every broadcast, not just on redraws, so the title and text below
				// are always set on a fresh view.
				createNotificationContentView();
				mContentView.setTextViewText(R.id.title, mainText);
			}

			// Compared with the old mLastLevel, which is overwritten just after.
			if (level != mLastLevel) {
				mEstimator.levelChanged(now, level);
			}

			// These are updated only after all comparisons against the previous values above.
			mLastPlugged = plugged;
			mLastLevel = level;
			mLastIcon = icon;

			if (mDisplayNotification) {
				TextTools tt = new TextTools(context);
				mContentView.setTextViewText(R.id.text, tt.getChargingStatusbarTimeLeft(mEstimator, now, info));

				mNotificationManager.notify(0, mNotification);
			}

			// End time in the past is shown as zero time left.
			long timeLeft = mEstimator.getEndTime().getTime() - now.getTime();
			if (timeLeft < 0L) {
				timeLeft = 0L;
			}

			// Widgets show an estimate as pending when the estimator cannot estimate yet or is
			// still estimating; the color index is recovered from the icon id.
			updateWidgets(level, timeLeft,
					!mEstimator.isEstimationPossible() || mEstimator.isEstimating(),
					mLastIcon - mBaseColorResId);
			
			mForceRedraw = false;
		}
	}

	protected abstract void setMainActivityIntent();
	
	protected abstract void initWidgetUpdaters();

	@Override
	public abstract IBinder onBind(Intent intent); 

	/**
	 * Reapplies preferences and re-registers the receiver; because the battery broadcast is
	 * sticky, registering again delivers the current state at once, which is then drawn with
	 * mForceRedraw set.
	 */
	public void refresh() {
		loadSettings();

		unregisterRcv();
		registerRcv();
	}

	public void switchOnOff(boolean turnOn) {
		if (turnOn) {
			registerRcv();
		} else {
			unregisterRcv();
		}
	}

	/**
	 * Any exception from registering is caught and ignored, so callers continue whatever the
	 * receiver's state.
	 */
	private void registerRcv() {
		try {
			registerReceiver(mBatteryReceiver, mBatteryChangedIntentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * Unregistering when not registered throws IllegalArgumentException, which is caught and
	 * ignored here.
	 */
	private void unregisterRcv() {
		try {
			unregisterReceiver(mBatteryReceiver);
		} catch (Exception e) {
		}
	}

	public TimeEstimator getEstimator() {
		return mEstimator;
	}

	public StatusTimeInfo getLastChargingInfo() {
		return mLastChargingInfo;
	}

	public StatusTimeInfo getLastDischargingInfo() {
		return mLastDischargingInfo;
	}

	/**
	 * Lets a widget ask for a refresh between broadcasts using the last level and icon,
	 * recomputing time left against the current clock.
	 */
	public void requestWidgetSmallUpdate() {
		long timeLeft = mEstimator.getEndTime().getTime() - System.currentTimeMillis();
		if (timeLeft < 0L) timeLeft = 0L;
		
		if (mLastIcon != -1) {
			updateWidgetsSmall(mLastLevel, timeLeft,
				!mEstimator.isEstimationPossible() || mEstimator.isEstimating(),
				mLastIcon - mBaseColorResId);
		}
	}
	
	public void requestWidgetBigUpdate() {
		long timeLeft = mEstimator.getEndTime().getTime() - System.currentTimeMillis();
		if (timeLeft < 0L) timeLeft = 0L;
		
		if (mLastIcon != -1) {
			updateWidgetsBig(mLastLevel, timeLeft,
				!mEstimator.isEstimationPossible() || mEstimator.isEstimating(),
				mLastIcon - mBaseColorResId);
		}
	}
	
	private void updateWidgets(int level, long timeLeft, boolean isEstimating, int colorId) {
		updateWidgetsSmall(level, timeLeft, isEstimating, colorId);
		updateWidgetsBig(level, timeLeft, isEstimating, colorId);
	}
	
	protected abstract void updateWidgetsSmall(int level, long timeLeft, boolean isEstimating, int colorId);
	protected abstract void updateWidgetsBig(int level, long timeLeft, boolean isEstimating, int colorId);
	
	private BatteryReadableInformation mBatteryReadableInformation;
	
	/**
	 * Drives the drawing path with a given level and plug state in place of the intent's values.
	 * It skips status change detection, uses mContentView as it stands, so an earlier onReceive
	 * with the notification shown must have created it, and sends the widgets a fixed 100000 ms
	 * time left marked as not estimating.
	 */
	public void testOnReceive(Context context, Intent intent, int level, boolean plugged) {
		Date now = new Date();
		BatteryReadableInformation info = mBatteryReadableInformation;
		info.setIntent(intent);
		String mainText = level + "% " + info.getStatusEx();
		int icon;
		
		if (mForceRedraw || plugged != mLastPlugged || level != mLastLevel) {
			if (plugged) {
				icon = mIconColorRes[0];
			} else {
				if (level <= mLowLevel) {
					icon = mIconColorRes[3];
				} else if (level <= mWarningLevel) {
					icon = mIconColorRes[2];
				} else {
					icon = mIconColorRes[1];
				}
			}

			if (mDisplayIcon) {
				this.mNotification.icon = icon;
				this.mNotification.iconLevel = level * 100;
			}
			if (mNotificationIconType == NotificationIconType.ICON_STATUS_BAR) {
				// Unlike onReceive, mForceRedraw does not force a reload here; only a different
				// icon id does.
				if (icon != mLastIcon) {
					mLastDrawableIcon = (LayerDrawable)(context.getResources().getDrawable(icon));
					mLastDrawableIcon.mutate();
					mLastDrawableIcon.setLevel(level * 100);
					mLastDrawableIcon.setBounds(new Rect(0, 0, mBitmapIconWidth, mBitmapIconHeight));
					mBitmapIconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
					mLastDrawableIcon.draw(mBitmapIconCanvas);
				} else {
					if (level != mLastLevel) {
						mLastDrawableIcon.setLevel(level * 100);
						mBitmapIconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
						mLastDrawableIcon.draw(mBitmapIconCanvas);
					}
				}
			} else {
				mBatteryNotificationRedrawer.draw(mBitmapIconCanvas, level, plugged, mForceRedraw);
			}
			
			if (level != mLastLevel) {
				mEstimator.levelChanged(now, level);
			}
			
			mLastPlugged = plugged;
			mLastLevel = level;
			mLastIcon = icon;
		}
		mContentView.setTextViewText(R.id.title, mainText);
		
		TextTools tt = new TextTools(context);
		mContentView.setTextViewText(R.id.text, tt.getChargingStatusbarTimeLeft(mEstimator, now, info));
		
		mNotificationManager.notify(0, this.mNotification);
		
		updateWidgets(level, 100000L, false, mLastIcon - mBaseColorResId);
	}
}
