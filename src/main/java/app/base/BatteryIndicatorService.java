/*
 * Runs as a foreground Android service that follows battery-changed broadcasts and keeps one
 * status notification, an icon bitmap and subclass-drawn widgets in step with the battery level
 * and plug status. Each broadcast goes through onBatteryChanged. It reads the level, plays any
 * alert sound, and closes the current charge or discharge session when the status changes. It then
 * picks a color index and drawable from the user's thresholds, redraws the icon only when
 * something relevant moved, and finally rebuilds the notification views and widget times. User
 * settings come from the default SharedPreferences, while session history and flags live in a
 * private "spInternal" file. The last* fields hold the previous sample, so redraws can be skipped
 * and threshold crossings detected against it. Subclasses supply onPrepare, onInit and the two
 * widget hooks.
 */
package app.base;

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
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.lorvonix.batteryindicator.NotificationBuilder;
import com.lorvonix.batteryindicator.CompatNotificationBuilder;
import com.lorvonix.batteryindicator.notificationsound.NotificationRingService;

import app.ui.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import settings.SettingsFragment;

import servicestate.ServiceStateStore;

public abstract class BatteryIndicatorService extends Service {
    /**
     * The same id is used by startForeground, the receiver's notify call and cancelNotification,
     * so all three address one notification.
     */
    private static final int NOTIFICATION_ID = 2517;
   
    /**
     * Indexed by a color index from settings. Used as the notification color only when
     * isCustomIconNeeded is false.
     */
    private static final int [] statusBarColors = new int [] {
        -141259,
        -5019648,
        -56284,
        -11945473,
        -16079299,
        -10368244,
        -11927566,
        -9342479,
        -2609704,
        -56089,
    };
    
    /**
     * RIGHT and LEFT make loadSettings pin the notification time one year before or after now.
     * NOT_MANAGED leaves it to onBatteryChanged, which stamps each icon update with the current
     * time.
     */
    private enum IconPosition {
        RIGHT,
        LEFT,
        NOT_MANAGED
    }

    /**
     * ICON_STATUS_BAR draws the layered status-bar drawable into iconBitmap only when
     * isCustomIconNeeded is true. ICON_BATTERY always draws through LevelIndicator.
     */
    private enum IconStyle {
        ICON_STATUS_BAR,
        ICON_BATTERY
    }
    
    /**
     * Four slots in the order charging, normal, warning, low. onBatteryChanged picks slot 0 when
     * plugged, 3 at or below levelLow, 2 at or below levelWarning, and 1 otherwise. colorIndices
     * follows the same order, and its values index statusBarColors.
     */
    private int [] iconDrawableIds = new int[4];
    private int [] colorIndices = new int[4];

    private IconStyle iconStyle;
    private IconPosition iconPosition;
    
    // values read from settings
    private boolean settingsChanged;
    /**
     * When false, loadSettings sets the hidden small icon and forces the RIGHT position, and
     * onBatteryChanged never replaces the small icon.
     */
    private boolean displayIcon;
    /**
     * Thresholds are in percent and inclusive, so a level equal to levelLow counts as low.
     * levelLow is tested first, so the warning slot is only reachable for levels above levelLow.
     */
    private int levelWarning;
    private int levelLow;
    
    // indicator drawing
    private int lastLevel = -1;
    private boolean lastCharging;
    /**
     * Stays -1 until the first onBatteryChanged finishes. notifyRemainingChanged and
     * notifyEstimatedChanged test for -1 to skip widget updates before any sample exists.
     */
    private int lastDrawableId = -1;
    private int lastColorIndex = -1;
    
    /**
     * Canvas over iconBitmap. Both are recreated in loadSettings when the icon style needs another
     * size, and the bitmap is what the notification's icon view shows.
     */
    private Canvas iconCanvas;
    private Bitmap iconBitmap;
    private int iconWidth;
    private int iconHeight;
    /**
     * In the status-bar style this is the drawable redrawn on each level change. A non-null
     * levelIndicator tells loadSettings that the battery style was active and the bitmap must be
     * rebuilt when switching back.
     */
    private LayerDrawable iconDrawable = null;
    private LevelIndicator levelIndicator = null;
    
    // extras
    protected boolean widgetTextBackground;
    /**
     * Set in onCreate from the device manufacturer string. While it is true and motoHackFailed is
     * false, each broadcast level is replaced by the charge_counter reading.
     */
    protected boolean motoMode = false;     // defaults to false
    /**
     * Once set, it stays true for this instance. It is also written to the internal preferences,
     * but nothing here reads it back.
     */
    protected boolean motoHackFailed = false;
    /**
     * Sound URIs handed to NotificationRingService. A null value disables that alert in
     * playAlertRingtone.
     */
    protected String fullRingtone;
    protected String warningRingtone;
    protected String lowRingtone;
    protected String chargerConnectedRingtone;
    protected String chargerDisconnectedRingtone;
    
    // baterry status
    private ChargeRecord chargeRecord;
    private ChargeRecord dischargeRecord;
    private ChargeEstimate estimate;
    /**
     * Last raw BatteryManager status seen. syncPluggedState seeds it from the restored estimate,
     * so a restart with the same status does not count as a change.
     */
    private int lastPluggedState = BatteryManager.BATTERY_STATUS_UNKNOWN;
    
    // system
    protected Context appContext;
    /**
     * Kept so that onDestroy can clear every notification of this app.
     */
    private NotificationManager notificationManager;
    /**
     * Wrapped in a new PendingIntent on each notification update, so a subclass can change it
     * between broadcasts.
     */
    protected Intent contentIntent;
    
    /**
     * A single builder that each update mutates. The receiver and onStartCommand turn it into a
     * Notification with build().
     */
    private NotificationBuilder notifier;
    private RemoteViews notificationViews;

    // receiver
    public class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            // The state must be updated before build(), so that the posted notification carries
            // the new views and icon.
            onBatteryChanged(context, batteryStatus);
            // cause notification to show up
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notifier.build());
        }
    }
    /**
     * A single receiver instance, so that unregister and register in refreshSettings act on the
     * same object.
     */
    private BatteryChangedReceiver batteryReceiver = new BatteryChangedReceiver();
    /**
     * Also used with a null receiver in onStartCommand, which returns the current sticky battery
     * intent without registering.
     */
    private final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  // to get battery status
    /**
     * Koin resolves this on the first getValue. onStartCommand and onDestroy set the running flag
     * on it.
     */
    protected Lazy monitorProvider = KoinJavaComponent.inject(ServiceStateStore.class);
    
    // efficient access to battery values
    private BatteryIntentReader batteryStatusReader;    
    
    // battery status watching
    private int lastPercentage = -1;

    // notification display
    private float primaryTextSize = 18.0f;
    private float secondaryTextSize = 14.0f;
    private int lastStatusCode = -1;

    /**
     * Swallows the exception unregisterReceiver throws for a receiver that is not registered, so
     * callers need not track registration.
     */
    private void unregisterBatteryReceiver() {
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }
    
    /**
     * Widget hooks. The time argument is milliseconds until the estimate's end, clamped at 0.
     * fixed is true when estimate.isCharging() is false or the estimate is flagged as estimated.
     */
    protected abstract void updateEstimatedTime(int level, long estimated, boolean fixed, int colorId);
    protected abstract void updateRemainingTime(int level, long remaining, boolean fixed, int colorId);

    // updates widget with new details
    private void updateWidgets(int level, long estimated, boolean fixed, int colorId)
    {
        // Both hooks receive the same clamped value computed in onBatteryChanged.
        updateEstimatedTime(level, estimated, fixed, colorId);
        updateRemainingTime(level, estimated, fixed, colorId);
    }

    /**
     * Builds a fresh RemoteViews on every call rather than patching the old one, then gives it and
     * the tap PendingIntent to the notifier. colorId must lie within 0–9, because in the
     * status-bar style with platform coloring it indexes statusBarColors directly.
     */
    protected void updateNotificationViews(String title, String summary, String temperature, String voltage, int colorId) {
        if (iconStyle == IconStyle.ICON_STATUS_BAR) {
            notificationViews = new RemoteViews(getPackageName(), IntegerIds.notification_status_bar);
            if (!isCustomIconNeeded()) {
                notifier.setColor(statusBarColors[colorId]);
            } else {
                // The white family uses one drawable for every state, so the color comes from a
                // background resource picked by offset. For example, colorId 2 selects
                // bar_icon_background_001 + 2.
                if (baseDrawableId == DrawableIds.bar_icon_filllevelpercentagewhite_001) {
                    notificationViews.setInt(ViewIds.icon_background, "setBackgroundResource", DrawableIds.bar_icon_background_001 + colorId);
                } else {
                    notificationViews.setInt(ViewIds.icon_background, "setBackgroundResource", DrawableIds.bar_icon_lollipop_background);
                }
            }
        } else {
            notificationViews = new RemoteViews(getPackageName(), IntegerIds.notification_battery);
        }
        notificationViews.setTextViewText(ViewIds.notification_title, title);
        notificationViews.setTextViewText(ViewIds.notification_summary, summary);
        notificationViews.setTextViewText(ViewIds.notification_temperature, temperature);
        notificationViews.setTextViewText(ViewIds.notification_voltage, voltage);
        notificationViews.setImageViewBitmap(ViewIds.notification_icon, iconBitmap);
        notifier.setContent(notificationViews);
        
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent but takes the latest intent's
        // extras. FLAG_IMMUTABLE is added only where DeviceUtils reports support for it.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (DeviceUtils.supportsImmutableIntents()) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        notifier.setContentIntent(PendingIntent.getActivity(appContext, 0, contentIntent, flag));
    }
    
    /**
     * The first drawable id of the icon family chosen in loadSettings. updateNotificationViews
     * compares against it to detect the white family.
     */
    private int baseDrawableId;

    /**
     * Runs in onCreate after settings, history and plug state are loaded.
     */
    protected abstract void onInit();
    
    /**
     * True when the platform cannot tint the notification or when the battery style is active. In
     * both cases the icon must be drawn into iconBitmap instead of relying on setColor.
     */
    private boolean isCustomIconNeeded()
    {
        return !DeviceUtils.supportsNotificationColor() ||
            (iconStyle != IconStyle.ICON_STATUS_BAR);
    }
    
    /**
     * The order of steps matters. playAlertRingtone and the status check compare against lastLevel
     * and lastPluggedState before these are overwritten, the last* fields are saved only after
     * drawing, and settingsChanged is cleared at the very end, so each loadSettings forces exactly
     * one full redraw.
     */
    private void onBatteryChanged(Context context, Intent batteryStatus) {
        Date now = new Date();
        // level
        batteryStatusReader.setIntent(batteryStatus);
        int level = batteryStatusReader.getLevelPercent();
        // A successful read replaces the broadcast percentage. A failed read leaves level
        // unchanged and stops further reads.
        if (motoMode && !motoHackFailed) {
            level = readChargeCounter(level);
        }
        // status
        int status = batteryStatusReader.getStatus();
        // Must run before lastPluggedState is updated below, because it detects transitions
        // against the previous status.
        playAlertRingtone (level, status);
        // running estimate
        if (status != lastPluggedState) {
            onPluggedStateChanged(now, level, status);
            lastPluggedState = status;
        }
        // charging means plugged in, which can differ from the status. For example, a device that
        // is plugged in and FULL still takes the charging slot.
        boolean charging = batteryStatusReader.isPlugged();
        int colorId;
        int drawableId;
        // Reuses the previous choice when nothing relevant changed. Because lastLevel starts at
        // -1, the first sample always computes a fresh choice.
        if (!settingsChanged && (charging == lastCharging) && (level == lastLevel)) {
            drawableId = lastDrawableId;
            colorId = lastColorIndex;
        } else {
            // With the defaults levelWarning 30 and levelLow 15 while unplugged, level 40 takes
            // slot 1, 30 takes slot 2 and 15 takes slot 3.
            if (charging) {
                colorId = colorIndices[0];
                drawableId = iconDrawableIds[0];
            } else if (level <= levelLow) {
                colorId = colorIndices[3];
                drawableId = iconDrawableIds[3];
            } else if (level <= levelWarning) {
                colorId = colorIndices[2];
                drawableId = iconDrawableIds[2];
            } else {
                colorId = colorIndices[1];
                drawableId = iconDrawableIds[1];
            }
        }
        // The title reads like "57% " followed by the reader's status-with-plug text.
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(level);
        infoBuilder.append('%');
        infoBuilder.append(' ');
        infoBuilder.append(batteryStatusReader.getStatusWithPlugged());

        // update only if changed
        if (settingsChanged || (charging != lastCharging) || (level != lastLevel)) {
            // update icons --------------------------
            if (displayIcon) {
                // Drawable levels run from 0 to 10000, so the percentage is scaled by 100. For
                // example, 57% becomes 5700.
                notifier.setSmallIcon(drawableId, level * 100);
                // Only NOT_MANAGED moves the timestamp. The other positions keep the fixed time
                // set in loadSettings.
                if (iconPosition == IconPosition.NOT_MANAGED) {
                    notifier.setWhen(now.getTime());
                }
            }
            if (iconStyle == IconStyle.ICON_STATUS_BAR) {
                if (isCustomIconNeeded()) {
                    // When only the level moved, the existing mutated drawable is re-leveled and
                    // redrawn. A new drawable id or a settings change loads the drawable from
                    // resources again.
                    if ((drawableId == lastDrawableId) && !settingsChanged) {
                        if (level != lastLevel) {
                            // same icon - only redraw the level

                            iconDrawable.setLevel(level * 100);
                            // Clears the bitmap to transparent first, since drawing alone would
                            // blend over the previous frame.
                            iconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
                            iconDrawable.draw(iconCanvas);
                        }
                    } else {
                        iconDrawable = (LayerDrawable)context.getResources().getDrawable(drawableId);
                        // mutate() gives this instance its own state, so setLevel does not alter
                        // other drawables loaded from the same resource.
                        iconDrawable.mutate();
                        iconDrawable.setLevel(level * 100);
                        // Bounds match the bitmap size fixed in loadSettings, so the drawable
                        // fills the whole canvas.
                        iconDrawable.setBounds(new Rect(0, 0, iconWidth, iconHeight));
                        iconCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
                        iconDrawable.draw(iconCanvas); 
                    }
                }
            } else {
                // new icon
                levelIndicator.draw(iconCanvas, level, charging, settingsChanged);
            }
        }
        // The estimate is sampled only when the level moves, so its time span runs between level
        // steps, not between broadcasts.
        if (level != lastLevel) {
            estimate.update(now, level);
        }
        BatteryTextFormatter formatter = new BatteryTextFormatter(context);
        String summary = formatter.formatChargeDetails(estimate, now, batteryStatusReader);
        updateNotificationViews(infoBuilder.toString(), summary, batteryStatusReader.getTemperatureText(), batteryStatusReader.getVoltageText(), colorId);
                
        // save data
        lastCharging = charging;
        lastLevel = level;
        lastDrawableId = drawableId;
        lastColorIndex = colorId;
        
        // update widgets -------------------------------------------------------------------------------
        long estimated = estimate.getEstimatedDate().getTime() - now.getTime();
        // Clamped once the estimated end has passed. For example, an end 5 minutes ago gives 0,
        // not -300000.
        if (estimated < 0) {
            estimated = 0;
        }
        updateWidgets(level, estimated, !estimate.isCharging() || estimate.isEstimated(), colorId );
        
        // Cleared last, so that every check above still saw the pending settings change.
        settingsChanged = false;
    }
    
    /**
     * Plays at most one sound per call: each matching branch starts NotificationRingService with
     * its URI and returns. The full sound therefore wins over warning, low, charger connected and
     * charger disconnected, in that order. Nothing plays if neither level nor status changed since
     * the last sample.
     */
    private void playAlertRingtone (int currentLevel, int plugState)
    {
        if ((currentLevel == lastLevel) && (plugState == lastPluggedState)) {
            return;
        }
        if (plugState == BatteryManager.BATTERY_STATUS_FULL && fullRingtone != null) {
            Intent intent = new Intent(this, NotificationRingService.class);
            intent.putExtra("soundUri", fullRingtone);
            startService(intent);
            return;
        }
        if (plugState == BatteryManager.BATTERY_STATUS_DISCHARGING && warningRingtone != null) {
            // Fires on a downward crossing, as with levelWarning 30 and lastLevel 31 dropping to
            // 30 or 29. It also fires exactly at the threshold on the first sample (lastLevel -1)
            // or right after the status changed to discharging.
            if ((currentLevel <= levelWarning && lastLevel > levelWarning) ||
                (currentLevel == levelWarning && (lastLevel < 0 || plugState != lastPluggedState))) {
                Intent intent = new Intent(this, NotificationRingService.class);
                intent.putExtra("soundUri", warningRingtone);
                startService(intent);
                return;
            }
        }
        // Same rule with levelLow, but reached only if the warning branch did not fire. For
        // example, with thresholds 30 and 15, a drop from 35 to 10 plays the warning sound, not
        // the low one.
        if (plugState == BatteryManager.BATTERY_STATUS_DISCHARGING && lowRingtone != null) {
            if ((currentLevel <= levelLow && lastLevel > levelLow) ||
                (currentLevel == levelLow && (lastLevel < 0 || plugState != lastPluggedState))) {
                Intent intent = new Intent(this, NotificationRingService.class);
                intent.putExtra("soundUri", lowRingtone);
                startService(intent);
                return;
            }
        }
        // UNKNOWN is the initial status, so a start with no saved status while charging also
        // counts as a connect.
        if ((plugState == BatteryManager.BATTERY_STATUS_CHARGING || plugState == BatteryManager.BATTERY_STATUS_FULL) &&
            chargerConnectedRingtone != null) {
            if (lastPluggedState == BatteryManager.BATTERY_STATUS_DISCHARGING ||
                lastPluggedState == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                Intent intent = new Intent(this, NotificationRingService.class);
                intent.putExtra("soundUri", chargerConnectedRingtone);
                startService(intent);
                return;
            }
        }
        // A FULL status that reaches this point (no full sound set) plays the connect sound after
        // DISCHARGING or UNKNOWN, and the disconnect sound after CHARGING.
        if ((plugState == BatteryManager.BATTERY_STATUS_DISCHARGING ||
             plugState == BatteryManager.BATTERY_STATUS_FULL) &&
                chargerDisconnectedRingtone != null) {
                if (lastPluggedState == BatteryManager.BATTERY_STATUS_CHARGING ||
                    lastPluggedState == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    Intent intent = new Intent(this, NotificationRingService.class);
                    intent.putExtra("soundUri", chargerDisconnectedRingtone);
                    startService(intent);
                }
            }
    }
    
    /**
     * Closes the session held by estimate into the matching record, starts a new estimate seeded
     * with that record's rate, saves both and notifies the app. The duration > 0 checks skip
     * records when the clock span is zero or runs backwards.
     */
    private void onPluggedStateChanged(Date now, int level, int status) {
        // finish current records - the only one is active
        long duration = now.getTime() - estimate.getStartTime().getTime();
        if (estimate.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING && (duration > 0)) {
            // don't allow to ruin current data, when session too short
            float hourlyRate;
            // A discharge shorter than an hour keeps the previous record's rate, unless that rate
            // is zero or negative. For example, 40 minutes with a stored rate of 8 keeps 8.
            if ((duration > 60 * 60 * 1000) || (dischargeRecord.getRate() <= 0)) {
                hourlyRate = estimate.getRate();                
            } else {
                hourlyRate = dischargeRecord.getRate();
            }
            dischargeRecord = new ChargeRecord(BatteryManager.BATTERY_STATUS_DISCHARGING, duration, estimate.getStartLevel(), level, hourlyRate, estimate.getHourlyRate());
        }
        if (estimate.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING && (duration > 0)) {
            float hourlyRate;
            // don't allow to ruin current data, when session too short
            if ((duration > 5 * 60 * 1000) || (chargeRecord.getRate() <= 0)) {
                hourlyRate = estimate.getRate();
            } else {
                hourlyRate = chargeRecord.getRate();
            }
            chargeRecord = new ChargeRecord(BatteryManager.BATTERY_STATUS_CHARGING, duration, estimate.getStartLevel(), level, hourlyRate, estimate.getHourlyRate());
        }
        // new estimate
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            estimate = new ChargeEstimate(now, now, level, level, status, chargeRecord.getRate());
        } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            estimate = new ChargeEstimate(now, now, level, level, status, dischargeRecord.getRate());
        } else {
            estimate = new ChargeEstimate(now, now, level, level, status, 0.0f);
        }
        // save data
        saveChargeHistory();
        // broadcast the plugged state change within the app
        Intent intent = new Intent("com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    
    /**
     * Needs chargeRecord and dischargeRecord, which is why it runs at the end of
     * loadChargeHistory. With nothing stored, the estimate gets UNKNOWN status, dates at the epoch
     * and levels of -1.
     */
    private void loadEstimate() {
        int status = internalPreferences.getInt("est_status",  BatteryManager.BATTERY_STATUS_UNKNOWN);
        Date dateFrom = new Date(internalPreferences.getLong("est_date_from",  0));
        Date dateTo = new Date(internalPreferences.getLong("est_date_to",  0));
        int levelFrom = internalPreferences.getInt("est_level_from",  -1);
        int levelTo = internalPreferences.getInt("est_level_to",  -1);
        float hourlyRate;
        if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            hourlyRate = dischargeRecord.getRate();
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            hourlyRate = chargeRecord.getRate();
        } else {
            hourlyRate = 0.0f;
        }
        estimate = new ChargeEstimate(dateFrom, dateTo, levelFrom, levelTo, status, hourlyRate);
    }
    
    /**
     * Reads the last charge and discharge sessions under the same keys saveChargeHistory writes,
     * then restores the running estimate.
     */
    private void loadChargeHistory() {
        // last charge
        long duration = internalPreferences.getLong("last_charging_time",  0);
        int levelFrom = internalPreferences.getInt("last_charging_level_from",  0);
        int levelTo = internalPreferences.getInt("last_charging_level_to",  0);
        float hourlyRate = internalPreferences.getFloat("last_charging_speed",  0);
        float realRate = internalPreferences.getFloat("last_charging_speed_real",  -99.0f);
        chargeRecord = new ChargeRecord(BatteryManager.BATTERY_STATUS_CHARGING, duration, levelFrom, levelTo, hourlyRate, realRate);
        // last discharge
        duration = internalPreferences.getLong("last_discharging_time",  0);
        levelFrom = internalPreferences.getInt("last_discharging_level_from",  0);
        levelTo = internalPreferences.getInt("last_discharging_level_to",  0);
        hourlyRate = internalPreferences.getFloat("last_discharging_speed",  0);
        realRate = internalPreferences.getFloat("last_discharging_speed_real",  -99.0f);
        dischargeRecord = new ChargeRecord(BatteryManager.BATTERY_STATUS_DISCHARGING, duration, levelFrom, levelTo, hourlyRate, realRate);
        loadEstimate();
    }
    
    /**
     * Re-reads every user setting and rebuilds what depends on them: icon time, thresholds,
     * per-state colors and drawables, the icon bitmap and the ringtone URIs. It ends by setting
     * settingsChanged, so the next broadcast redraws everything.
     */
    private void loadSettings() {
        // reads last settings
        displayIcon = defaultPreferences.getBoolean("notification_display_icon", true);
        if (!displayIcon) {
            notifier.setSmallIcon(DrawableIds.bar_icon_hidden);
        }
        String iconPositionStr = defaultPreferences.getString("notification_icon_position", "right");
        // A hidden icon forces RIGHT. The offset is 365 days in milliseconds, putting the time a
        // year before (RIGHT) or after (LEFT) the current time.
        if (iconPositionStr.equals("right") || !displayIcon) {
            iconPosition = IconPosition.RIGHT;
            notifier.setWhen(System.currentTimeMillis() - 365L*24*60*60*1000);
        } else if (iconPositionStr.equals("left")) {
            iconPosition = IconPosition.LEFT;
            notifier.setWhen(System.currentTimeMillis() + 365L*24*60*60*1000);
        } else {
            iconPosition = IconPosition.NOT_MANAGED;
        }
        String notificationIconType = defaultPreferences.getString("notification_icon_type", "filllevelpercentagewhite");
        levelWarning = defaultPreferences.getInt("level_warning", 30);
        levelLow = defaultPreferences.getInt("level_low", 15);
        // Colors are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException.
        colorIndices[0] = Integer.parseInt(defaultPreferences.getString("color_charging", "3"));
        colorIndices[1] = Integer.parseInt(defaultPreferences.getString("color_discharging", "0"));
        colorIndices[2] = Integer.parseInt(defaultPreferences.getString("color_warning", "1"));
        colorIndices[3] = Integer.parseInt(defaultPreferences.getString("color_low", "2"));
        // Each family adds the color index to its first id. For example, color_warning 1 in the
        // filled family gives bar_icon_filled_001 + 1.
        if (notificationIconType.equals("filled")) {
            for (int i = 0; i < 4; ++i) {
                iconDrawableIds[i] = DrawableIds.bar_icon_filled_001 + colorIndices[i];
            }
            baseDrawableId = DrawableIds.bar_icon_filled_001;
        } else if (notificationIconType.equals("filllevelpercentagecolor")) {
            for (int i = 0; i < 4; ++i) {
                iconDrawableIds[i] = DrawableIds.bar_icon_filllevelpercentagecolor_001 + colorIndices[i];
            }
            baseDrawableId = DrawableIds.bar_icon_filllevelpercentagecolor_001;
        } else if (notificationIconType.equals("filllevelpercentagewhite")) {
            for (int i = 0; i < 4; ++i) {
                iconDrawableIds[i] = DrawableIds.bar_icon_filllevelpercentagewhite_001;
            }
            baseDrawableId = DrawableIds.bar_icon_filllevelpercentagewhite_001;
            // colors not needed in white style
        } else {// level
            for (int i = 0; i < 4; ++i) {
                iconDrawableIds[i] = DrawableIds.bar_icon_level_001 + colorIndices[i];
            }
            baseDrawableId = DrawableIds.bar_icon_level_001;
        }

        String notificationInfoIconType = defaultPreferences.getString("notification_info_icon_type", "battery");
        if (notificationInfoIconType.equals("statusbar")) {
            iconStyle = IconStyle.ICON_STATUS_BAR;
            // The bitmap is rebuilt only on the first custom status-bar setup or when switching
            // back from the battery style. It is sized to the filled drawable's minimum size.
            if (isCustomIconNeeded()) {
                if (iconDrawable == null || levelIndicator != null) {
                    // status bar icons have fixed `base` size
                    iconDrawable = (LayerDrawable)appContext.getResources().getDrawable(DrawableIds.bar_icon_filled_001);
                    iconWidth = iconDrawable.getMinimumWidth();
                    iconHeight = iconDrawable.getMinimumHeight();
                    iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                    iconCanvas = new Canvas(iconBitmap);
                    levelIndicator = null;
                }
            }
        } else {
            iconStyle = IconStyle.ICON_BATTERY;
            // Built once and then reused. The bitmap is 63 × 40 dp converted by display density,
            // for example 126 × 80 pixels at density 2.0.
            if (levelIndicator == null) {
                iconDrawable = (LayerDrawable)appContext.getResources().getDrawable(DrawableIds.battery_indicator);
                levelIndicator = new LevelIndicator(appContext, iconDrawable);
                float density = appContext.getResources().getDisplayMetrics().density;
                iconWidth = (int)(density * 63);
                iconHeight = (int)(density * 40);
                iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
                iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                iconCanvas = new Canvas(iconBitmap);
            }
            // Styles are refreshed on every load, even when the indicator is reused, so color
            // changes take effect.
            levelIndicator.setChargingStyle(colorIndices[0]);
            levelIndicator.setNormalStyle(colorIndices[1]);
            levelIndicator.setWarningStyle(colorIndices[2]);
            levelIndicator.setLowStyle(colorIndices[3]);
        }
        widgetTextBackground = defaultPreferences.getBoolean("widget_text_bkg_display", true);

        fullRingtone = defaultPreferences.getString("ringtone_full", SettingsFragment.DEFAULT_RINGTONE_FULL);
        warningRingtone = defaultPreferences.getString("ringtone_warning", SettingsFragment.DEFAULT_RINGTONE_WARNING);
        lowRingtone = defaultPreferences.getString("ringtone_low", SettingsFragment.DEFAULT_RINGTONE_LOW);
        chargerConnectedRingtone = defaultPreferences.getString("ringtone_charger_connected", SettingsFragment.DEFAULT_RINGTONE_CHARGER_CONNECTED);
        chargerDisconnectedRingtone = defaultPreferences.getString("ringtone_charger_disconnected", SettingsFragment.DEFAULT_RINGTONE_CHARGER_DISCONNECTED);
        // Forces the next onBatteryChanged through the full redraw path.
        settingsChanged = true;
    }

    /**
     * The rate is not stored. loadEstimate takes it from the matching record instead.
     */
    private void saveEstimate() {
        SharedPreferences.Editor editor = internalPreferences.edit();
        editor.putInt("est_status", estimate.getStatus());
        editor.putLong("est_date_from", estimate.getStartTime().getTime());
        editor.putLong("est_date_to", estimate.getLastTime().getTime());
        editor.putInt("est_level_from", estimate.getStartLevel());
        editor.putInt("est_level_to", estimate.getLevel());
        editor.commit();
    }
    
    /**
     * Writes both records with the keys loadChargeHistory reads, then saves the estimate. commit
     * writes synchronously on the calling thread.
     */
    private void saveChargeHistory() {
        SharedPreferences.Editor editor = internalPreferences.edit();
        editor.putLong("last_charging_time", chargeRecord.getDurationMillis());
        editor.putInt("last_charging_level_from", chargeRecord.getLevelFrom());
        editor.putInt("last_charging_level_to", chargeRecord.getLevelTo());
        editor.putFloat("last_charging_speed", chargeRecord.getRate());
        editor.putFloat("last_charging_speed_real", chargeRecord.getRealRate());
        editor.putLong("last_discharging_time", dischargeRecord.getDurationMillis());
        editor.putInt("last_discharging_level_from", dischargeRecord.getLevelFrom());
        editor.putInt("last_discharging_level_to", dischargeRecord.getLevelTo());
        editor.putFloat("last_discharging_speed", dischargeRecord.getRate());
        editor.putFloat("last_discharging_speed_real", dischargeRecord.getRealRate());
        editor.commit();
        saveEstimate();
    }
    
    /**
     * Returns the live object. Each status change replaces it, so a reference held by a client
     * goes stale afterwards.
     */
    public ChargeEstimate getEstimate() {
        return estimate;
    }
    
    public ChargeRecord getChargingRecord() {
        return chargeRecord;
    }
    
    public ChargeRecord getDischargingRecord() {
        return dischargeRecord;
    }

    private void cancelNotification()
    {
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
    
    private SharedPreferences defaultPreferences;
    private SharedPreferences internalPreferences;
    
    protected abstract void onPrepare();
    
    @Override
    public void onCreate() {
        // Removes any notification left under the same id before the service builds a new one.
        cancelNotification();
        
        appContext = getApplicationContext();
        batteryStatusReader = new BatteryIntentReader (appContext);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        internalPreferences = appContext.getSharedPreferences("spInternal", Context.MODE_PRIVATE);
        
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The result is also stored as moto_mode in the internal preferences.
        motoMode = Build.MANUFACTURER.equalsIgnoreCase("motorola");
        SharedPreferences.Editor internalEditor = internalPreferences.edit();
        internalEditor.putBoolean("moto_mode", motoMode);
        internalEditor.commit();
        notifier = new CompatNotificationBuilder(this);
        // Order matters. The notifier must exist before loadSettings calls setSmallIcon or setWhen.
        // syncPluggedState needs the estimate built by loadChargeHistory.
        onPrepare();
        loadSettings();
        loadChargeHistory();
        syncPluggedState();
        // Subclass setup runs after the history and plug state it may depend on are ready.
        onInit();
        saveServiceState(true);
    }
    
    @Override
    public void onDestroy() {
        // remember when the service was stopped
        SharedPreferences.Editor editor = internalPreferences.edit();
        editor.putLong("service_stop_date", new Date().getTime());
        editor.commit();

        // clean up
        unregisterBatteryReceiver();
        // Removes the foreground notification along with any others this app posted.
        notificationManager.cancelAll();
        
        saveServiceState(false);
        ((ServiceStateStore)monitorProvider.getValue()).setServiceRunning(false);

        super.onDestroy();
    }
    
    private void saveServiceState (boolean started)
    {
        SharedPreferences.Editor internalEditor = internalPreferences.edit();
        internalEditor.putBoolean("service_started", started);
        internalEditor.commit();
    }
    
    /**
     * Makes the first broadcast call onPluggedStateChanged only when the status really differs
     * from the saved session.
     */
    private void syncPluggedState()
    {
        lastPluggedState = estimate.getStatus();
    }
    
    private void markMotoHackFailed ()
    {
        motoHackFailed = true;
        SharedPreferences.Editor internalEditor = internalPreferences.edit();
        internalEditor.putBoolean("moto_hack_failed", motoHackFailed);
        internalEditor.commit();
    }
    
    /**
     * Takes the first line of the kernel charge_counter file as a percentage. Values from 0 to 115
     * are accepted and capped at 100, so 108 becomes 100. Anything outside that range, or a
     * missing or unreadable file, marks the read as failed and returns the broadcast level
     * unchanged.
     */
    private int readChargeCounter (int level)
    {
        try (FileReader fr = new FileReader("/sys/class/power_supply/battery/charge_counter");
            BufferedReader br = new BufferedReader(fr)) {
            String line = br.readLine();
            int percentage = Integer.valueOf(line);
            if (percentage > 115 || percentage < 0) {
                // broken - ignore
                markMotoHackFailed();
            } else {
                if (percentage > 100) {
                    percentage = 100;
                }
                level = percentage;
            }
        } catch (FileNotFoundException e) {
            // file not available on this device
            markMotoHackFailed();
        } catch (IOException | NumberFormatException e) {
            // error reading file, or no number in it
            markMotoHackFailed();
        }
        
        return level;
    }
    
    /**
     * Reads the sticky battery intent first, so the foreground notification already carries real
     * data, then registers for later changes. START_STICKY asks the system to recreate the service
     * after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((ServiceStateStore)monitorProvider.getValue()).setServiceRunning(true);
        Intent batteryStatus = registerReceiver(null, batteryFilter);
        onBatteryChanged(getBaseContext(), batteryStatus);
        // put service in the foreground
        startForeground(NOTIFICATION_ID, notifier.build());
        registerBatteryReceiver();
        // continue running until it is explicitly stopped
        return START_STICKY;
    }
    
    private void registerBatteryReceiver() {
        try {
            registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Re-registering makes the system deliver the sticky battery intent again, so onBatteryChanged
     * runs at once with settingsChanged set.
     */
    public void refreshSettings() {
        loadSettings();
        unregisterBatteryReceiver();
        registerBatteryReceiver();
    }
    
    /**
     * Measures from the current clock rather than the last sample, and reuses the last level and
     * color.
     */
    public void notifyRemainingChanged() {
        long estimated = estimate.getEstimatedDate().getTime() - System.currentTimeMillis();
        if (estimated < 0) {
            estimated = 0;
        }
        if (lastDrawableId != -1) {
            updateRemainingTime(lastLevel, estimated, !estimate.isCharging() || estimate.isEstimated(), lastColorIndex);
        }
    }
    
    /**
     * Same as notifyRemainingChanged, but drives the estimated-time hook.
     */
    public void notifyEstimatedChanged() {
        long estimated = estimate.getEstimatedDate().getTime() - System.currentTimeMillis();
        if (estimated < 0) {
            estimated = 0;
        }
        if (lastDrawableId != -1) {
            updateEstimatedTime(lastLevel, estimated, !estimate.isCharging() || estimate.isEstimated(), lastColorIndex);
        }
    }
}
