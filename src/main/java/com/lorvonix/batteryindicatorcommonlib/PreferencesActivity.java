/*
 * Base settings screen that loads the preference XML, keeps each list preference's summary showing
 * its chosen entry, and asks a running battery service to refresh when a setting it uses changes.
 * It also holds the key and default pairs for every stored setting, including values only code
 * writes. Subclasses supply the service plumbing. onCreate calls setServiceIntent and then
 * bindBatteryService, onDestroy calls unbindBatteryService, and each change callback consults
 * isServiceRunning before refreshService. The change listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

/**
 * Class for managing settings
 * 
 */
public abstract class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Accessible only from code
	public final static String KEY_PREF_INTERNAL_SERVICE_ON = "service_started";
	/**
	 * Each KEY constant is paired with a DEF constant of the same suffix, holding the value used
	 * when nothing is stored. None of these internal keys is in REFRESH_SERVICE_WHEN_KEYS, so
	 * writing them never triggers a service refresh.
	 */
	public final static boolean DEF_PREF_INTERNAL_SERVICE_ON = true;

	public final static String KEY_PREF_INTERNAL_FIRST_RUN_DATE = "first_run_time";
	public final static long DEF_PREF_INTERNAL_FIRST_RUN_DATE = 0;

	public final static String KEY_PREF_INTERNAL_NEVER_RATE_ASK = "never_rate";
	public final static boolean DEF_PREF_INTERNAL_NEVER_RATE_ASK = false;

	public final static String KEY_PREF_INTERNAL_RATE_ASK_LAST_DATE = "rate_ask_last_time";
	public final static long DEF_PREF_INTERNAL_RATE_ASK_LAST_DATE = 0;

	public final static String KEY_PREF_INTERNAL_NEVER_TRANSL_ASK = "never_transl_ask";
	public final static boolean DEF_PREF_INTERNAL_NEVER_TRANSL_ASK = false;

	public final static String KEY_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = "never_transl_update_ask";
	public final static boolean DEF_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = false;

	public final static String KEY_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = "transl_ask_last_time";
	public final static long DEF_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = 0;

	public final static String KEY_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = "transl_update_ask_last_time";
	public final static long DEF_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = 0;

	public final static String KEY_PREF_INTERNAL_ESTIMATOR_STATUS = "est_status";
	/**
	 * The default is the platform's unknown battery status constant.
	 */
	public final static int DEF_PREF_INTERNAL_ESTIMATOR_STATUS = BatteryManager.BATTERY_STATUS_UNKNOWN;

	public final static String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = "est_level_from";
	public final static int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = -1;

	public final static String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = "est_level_to";
	public final static int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = -1;

	public final static String KEY_PREF_INTERNAL_ESTIMATOR_DATE_FROM = "est_date_from";
	public final static long DEF_PREF_INTERNAL_ESTIMATOR_DATE_FROM = 0;

	public final static String KEY_PREF_INTERNAL_ESTIMATOR_DATE_TO = "est_date_to";
	public final static long DEF_PREF_INTERNAL_ESTIMATOR_DATE_TO = 0;

	public final static String KEY_PREF_INTERNAL_LAST_CHARGING_TIME = "last_charging_time";
	public final static long DEF_PREF_INTERNAL_LAST_CHARGING_TIME = 0;

	public final static String KEY_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = "last_charging_speed";
	public final static float DEF_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = 0.0f;

	public final static String KEY_PREF_INTERNAL_LAST_CHARGING_SPEED = "last_charging_speed_real";
	/**
	 * The real-speed defaults are -99, unlike the 0.0 used for the estimated-speed keys, so the
	 * two kinds of speed start from different values.
	 */
	public final static float DEF_PREF_INTERNAL_LAST_CHARGING_SPEED = -99.0f;

	public final static String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = "last_charging_level_from";
	public final static int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = 0;

	public final static String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = "last_charging_level_to";
	public final static int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = 0;

	public final static String KEY_PREF_INTERNAL_LAST_DISCHARGING_TIME = "last_discharging_time";
	public final static long DEF_PREF_INTERNAL_LAST_DISCHARGING_TIME = 0;

	public final static String KEY_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = "last_discharging_speed";
	public final static float DEF_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = 0.0f;

	public final static String KEY_PREF_INTERNAL_LAST_DISCHARGING_SPEED = "last_discharging_speed_real";
	public final static float DEF_PREF_INTERNAL_LAST_DISCHARGING_SPEED = -99.0f;

	public final static String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = "last_discharging_level_from";
	public final static int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = 0;

	public final static String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = "last_discharging_level_to";
	public final static int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = 0;

	public final static String KEY_PREF_INTERNAL_SERVICE_STOP_DATE = "service_stop_date";
	public final static long DEF_PREF_INTERNAL_SERVICE_STOP_DATE = 0;
	
	public final static String KEY_PREF_INTERNAL_PANEL_EXPANDED = "panel_expanded";
	public final static boolean DEF_PREF_INTERNAL_PANEL_EXPANDED = true;
	
	// PUBLIC CONSTANTS

	public final static String KEY_BOOL_NOTIFICATION_DISPLAY = "notification_display";
	/**
	 * Every key in this public group appears in REFRESH_SERVICE_WHEN_KEYS, so changing any of them
	 * refreshes a running service.
	 */
	public final static boolean DEF_BOOL_NOTIFICATION_DISPLAY = true;

	public final static String KEY_BOOL_NOTIFICATION_DISPLAY_ICON = "notification_display_icon";
	public final static boolean DEF_BOOL_NOTIFICATION_DISPLAY_ICON = true;

	public final static String KEY_LIST_NOTIFICATION_ICON_POSITION = "notification_icon_position";
	/**
	 * List defaults are strings because ListPreference stores its selected value as a string.
	 */
	public final static String DEF_LIST_NOTIFICATION_ICON_POSITION = "right";

	public final static String KEY_LIST_NOTIFICATION_ICON_TYPE = "notification_icon_type";
	public final static String DEF_LIST_NOTIFICATION_ICON_TYPE = "filllevelpercentage";

	public final static String KEY_LIST_NOTIFICATION_INFO_ICON_TYPE = "notification_info_icon_type";
	public final static String DEF_LIST_NOTIFICATION_INFO_ICON_TYPE = "battery";

	public final static String KEY_LIST_TEMPERATURE_UNITS = "temperature_units";
	public final static String DEF_LIST_TEMPERATURE_UNITS = "C";

	public final static String KEY_INT_LEVEL_WARNING = "level_warning";
	public final static int DEF_INT_LEVEL_WARNING = 30;

	public final static String KEY_INT_LEVEL_LOW = "level_low";
	public final static int DEF_INT_LEVEL_LOW = 15;

	public final static String KEY_LIST_COLOR_DISCHARGING = "color_discharging";
	/**
	 * Colors are stored as the string values "0" to "3", with a distinct default for each of the
	 * four battery states.
	 */
	public final static String DEF_LIST_COLOR_DISCHARGING = "0";

	public final static String KEY_LIST_COLOR_CHARGING = "color_charging";
	public final static String DEF_LIST_COLOR_CHARGING = "3";

	public final static String KEY_LIST_COLOR_WARNING = "color_warning";
	public final static String DEF_LIST_COLOR_WARNING = "1";

	public final static String KEY_LIST_COLOR_LOW = "color_low";
	public final static String DEF_LIST_COLOR_LOW = "2";

	public final static String KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY = "widget_text_bkg_display";
	public final static boolean DEF_BOOL_WIDGET_TEXT_BKG_DISPLAY = true;

	/**
	 * Keys whose change calls refreshService while the service runs. The check is a linear scan
	 * over these 13 entries.
	 */
	private final static String REFRESH_SERVICE_WHEN_KEYS[] = { KEY_BOOL_NOTIFICATION_DISPLAY, KEY_BOOL_NOTIFICATION_DISPLAY_ICON, KEY_LIST_NOTIFICATION_ICON_POSITION, KEY_LIST_NOTIFICATION_ICON_TYPE, KEY_LIST_NOTIFICATION_INFO_ICON_TYPE, KEY_LIST_TEMPERATURE_UNITS, KEY_INT_LEVEL_WARNING, KEY_INT_LEVEL_LOW, KEY_LIST_COLOR_CHARGING, KEY_LIST_COLOR_DISCHARGING, KEY_LIST_COLOR_WARNING, KEY_LIST_COLOR_LOW, KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY };
	/**
	 * Filled in onCreate in the order of mListPreferencesKeys; updateListPreferenceSummary
	 * searches it by key.
	 */
	private ArrayList<ListPreference> mListPreferences;
	/**
	 * Each key must name a ListPreference in R.xml.preferences. The cast in onCreate fails for
	 * another preference type, and a missing key adds null, which updateListPreferenceSummary
	 * would dereference.
	 */
	private String mListPreferencesKeys[] = { KEY_LIST_TEMPERATURE_UNITS, KEY_LIST_NOTIFICATION_ICON_POSITION, KEY_LIST_NOTIFICATION_ICON_TYPE, KEY_LIST_NOTIFICATION_INFO_ICON_TYPE, KEY_LIST_COLOR_CHARGING, KEY_LIST_COLOR_DISCHARGING, KEY_LIST_COLOR_WARNING, KEY_LIST_COLOR_LOW };
	private SharedPreferences mSharedPrefs;
	/**
	 * Assigned by the subclass in setServiceIntent; used to start, stop and bind the service.
	 */
	protected Intent mServiceIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, which look up preferences created from
		// this XML.
		addPreferencesFromResource(R.xml.preferences);

		mListPreferences = new ArrayList<ListPreference>();

		mSharedPrefs = this.getPreferenceManager().getSharedPreferences();
		// Registered on the same SharedPreferences the screen edits, and paired with the
		// unregister in onDestroy.
		mSharedPrefs.registerOnSharedPreferenceChangeListener(this);

		for (String prefKey : mListPreferencesKeys) {
			ListPreference pref = (ListPreference) getPreferenceManager().findPreference(prefKey);
			mListPreferences.add(pref);

			// Gives each list its summary at startup, since the change callback fires only on
			// later edits.
			updateListPreferenceSummary(prefKey);
		}

		// Order matters: bindBatteryService uses mServiceIntent, which setServiceIntent creates.
		setServiceIntent();
		bindBatteryService();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops change callbacks from reaching this activity while it is being
		// destroyed.
		mSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		unbindBatteryService();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Runs for every changed key. For keys without a list preference, the loop finds no match
		// and does nothing.
		updateListPreferenceSummary(key);

		// Refreshes only when the service runs and the key is one it uses. Changing level_low
		// triggers a refresh; changing panel_expanded does not.
		if (isServiceRunning()) {
			for (int i = 0; i < REFRESH_SERVICE_WHEN_KEYS.length; i++) {
				if (key.equals(REFRESH_SERVICE_WHEN_KEYS[i])) {
					refreshService();
					break;
				}
			}
		}
	}
	
	protected void startBatteryService() {
		
		// The service is started explicitly before binding, because PreferencesProActivity binds
		// with flags 0, which does not create the service by itself.
		startService(mServiceIntent);
		bindBatteryService();
	}

	protected void stopBatteryService() {
		
		// No unbind happens here; unbinding is left to onDestroy.
		stopService(mServiceIntent);
	}
	
	private void updateListPreferenceSummary(String key) {

		for (ListPreference listPref : mListPreferences) {
			if (listPref.getKey().equals(key)) {
				// The summary is the pref_list_value string, a space and the selected entry's
				// label. With an entry labelled Celsius, it reads that string followed by "
				// Celsius".
				listPref.setSummary(this.getString(R.string.pref_list_value) + " " + listPref.getEntry());
			}
		}
	}

	/**
	 * setServiceIntent must assign mServiceIntent, since onCreate binds right after calling it.
	 * isServiceRunning gates each refresh, and refreshService applies the changed settings to the
	 * service.
	 */
	protected abstract void refreshService();

	protected abstract boolean isServiceRunning();

	protected abstract void setServiceIntent();

	protected abstract void bindBatteryService();

	protected abstract void unbindBatteryService();
}
