/*
 * Runs a settings screen that loads its preferences from XML, inserts a language list at the top
 * of the general category, and keeps the summaries of list and ringtone preferences in step with
 * the stored values. The same class holds the shared-preference keys and defaults that other code
 * reads, including internal ones never shown on screen. onCreate registers the activity as a
 * preference listener and binds to the battery service through the subclass; each later change
 * passes through onSharedPreferenceChanged, which updates a summary and, for listed keys, asks the
 * subclass to refresh the service or reload the screen. onDestroy undoes the registration and the
 * binding.
 */
package com.lorvonix.batteryindicator;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.RingtonePreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Subclasses supply the service plumbing through the five abstract methods below; this class only
 * decides when to call them.
 */
public abstract class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String TAG = "PreferencesActivity";
	
	/**
	 * Set by the subclass in setServiceIntent, which onCreate calls before binding;
	 * startBatteryService and stopBatteryService use it as is, so it must be set before either
	 * runs.
	 */
	protected Intent mServiceIntent;
	
	// list preferences to update summary
	private ArrayList<ListPreference> mListPreferences;
	/**
	 * Keys whose summary reads "current value: entry name". A key that the loaded XML lacks is
	 * skipped in onCreate and never added to mListPreferences. The locale list is not here,
	 * because setLocalePreferenceSummary builds its summary separately.
	 */
	private String[] mListPreferencesKeys = {KEY_LIST_THEME, 
											 KEY_LIST_TEMPERATURE_UNITS,
											 KEY_LIST_NOTIFICATION_ICON_POSITION,
											 KEY_LIST_NOTIFICATION_ICON_TYPE,
											 KEY_LIST_NOTIFICATION_INFO_ICON_TYPE,
											 KEY_LIST_COLOR_CHARGING,
											 KEY_LIST_COLOR_DISCHARGING,
											 KEY_LIST_COLOR_WARNING,
											 KEY_LIST_COLOR_LOW};
	/**
	 * Kept so that onDestroy unregisters the listener from the same SharedPreferences instance it
	 * was registered on.
	 */
	private SharedPreferences mSharedPrefs;
	
	/**
	 * Language selection preference, added programmatically.
	 */
	protected ListPreference mLocalePreference;
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		// Set locale
		LocaleManager.changeLocale(getBaseContext());
		// Localized window title
		setTitle(getString(R.string.settings_name));
		
		// LocaleManager.changeLocale and setTitle run before super.onCreate, so any locale change
		// made on the base context is already in place when the title and the preference XML are
		// read.
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		// Has to follow addPreferencesFromResource because it looks up the general category in the
		// screen loaded from XML.
		addLocalePreference();
		
		mListPreferences = new ArrayList<ListPreference>();
		mSharedPrefs = getPreferenceManager().getSharedPreferences();
		// Registered before the summaries below are filled, so writes made while filling them,
		// such as an empty ringtone value rewritten to null, already reach
		// onSharedPreferenceChanged.
		mSharedPrefs.registerOnSharedPreferenceChangeListener(this);
		
		// Keys with no matching preference are skipped, so the list and its summaries hold only
		// preferences that exist on this screen.
		for (String prefKey: mListPreferencesKeys) {
			ListPreference pref = ((ListPreference) getPreferenceManager().findPreference(prefKey));
			if (pref != null) {
				mListPreferences.add(pref);
				updateListPreferenceSummary(prefKey);
			}
		}
		
		// Each call reads the stored URI, or the null default that means silence, and writes a
		// readable title into that ringtone preference's summary.
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_FULL, DEF_STRING_RINGTONE_FULL);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_WARNING, DEF_STRING_RINGTONE_WARNING);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_LOW, DEF_STRING_RINGTONE_LOW);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_CHARGER_CONNECTED, DEF_STRING_RINGTONE_CHARGER_CONNECTED);
		
		// Remove the last notification icon type option before Honeycomb
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Below Honeycomb, the last entry and its value are dropped by copying every element
			// except the final one. For example, four entries become entries 0 to 2. This assumes
			// the entries and values arrays are the same length. The summary is then refreshed
			// because the entry set has changed.
			ListPreference pref = ((ListPreference) getPreferenceManager().findPreference(KEY_LIST_NOTIFICATION_ICON_TYPE));
			if (pref != null) {
				CharSequence[] entries = pref.getEntries();
				CharSequence[] newEntries = new CharSequence[entries.length-1];
				for (int i = 0; i < newEntries.length; i++) {
					newEntries[i] = entries[i];
				}
				pref.setEntries(newEntries);
				
				CharSequence[] values = pref.getEntryValues();
				CharSequence[] newValues = new CharSequence[values.length-1];
				for (int i = 0; i < newValues.length; i++) {
					newValues[i] = values[i];
				}
				pref.setEntryValues(newValues);
				updateListPreferenceSummary(KEY_LIST_NOTIFICATION_ICON_TYPE);
			}
		}
		
		// The subclass must build mServiceIntent here before bindBatteryService runs.
		setServiceIntent();
		
		// bind to the battery service
		bindBatteryService();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the whole screen through reload, so strings and layout are read again under the
		// new configuration.
		super.onConfigurationChanged(newConfig);
		reload();
	}
	
	protected void addLocalePreference() {
		// Built in code, not XML, because its entries come from LocaleManager at runtime.
		// setOrder(0) places it before the other preferences in its category, and its default
		// "auto" stands for the system language.
		mLocalePreference = new ListPreference(this);
		mLocalePreference.setTitle(R.string.pref_language);
		mLocalePreference.setDialogTitle(R.string.pref_language);
		mLocalePreference.setKey(KEY_LIST_LOCALE);
		mLocalePreference.setDefaultValue(DEF_LIST_LOCALE);
		mLocalePreference.setOrder(0);
		
		LocaleItem[] localeItems = LocaleManager.getLocaleList().getLanguageItems();
		Arrays.sort(localeItems); // sort alphabetically full language names
		// The arrays are one longer than the locale list so that index 0 can hold the automatic
		// choice. With three locales, index 0 is automatic and indexes 1 to 3 hold the sorted
		// locales.
		CharSequence[] entries = new CharSequence[localeItems.length+1];
		CharSequence[] entryValues = new CharSequence[localeItems.length+1];
		// add automatic locale as first (index=0) element
		entries[0]= getString(R.string.pref_locale_automatic);
		entryValues[0]= DEF_LIST_LOCALE;
		for (int i = 0; i < localeItems.length; i++) {
			entries[i+1] = localeItems[i].getName();
			entryValues[i+1] = localeItems[i].getCode();
		}
		mLocalePreference.setEntries(entries);
		mLocalePreference.setEntryValues(entryValues);
		PreferenceCategory cat = (PreferenceCategory) getPreferenceScreen().findPreference(KEY_CAT_GENERAL);
		// The preference is added to the category before its summary is set, because a
		// ListPreference loads its stored value when it joins the hierarchy, and
		// setLocalePreferenceSummary reads that value.
		cat.addPreference(mLocalePreference);
		
		setLocalePreferenceSummary();
	}
	
	protected void setLocalePreferenceSummary() {
		// With "auto" selected, the summary names the language found by looking up the system
		// default language and country in LocaleManager's list, then adds a second explanatory
		// line. Otherwise it shows the name of the chosen entry.
		String summary;
		if (mLocalePreference.getValue().equals(DEF_LIST_LOCALE)) {// == "auto"
			LocaleCode lnCode = new LocaleCode(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
			summary = getString(R.string.pref_list_value)+" "+LocaleManager.getLocaleList().getLanguageItem(lnCode.toLnResCode()).getName();
			summary += "\n"+getString(R.string.pref_locale_automatic_summ);
		} else {
			summary = getString(R.string.pref_list_value)+" "+mLocalePreference.getEntry();
		}
		mLocalePreference.setSummary(summary);
	}

	
	@Override
	protected void onDestroy() {
		// Mirrors onCreate: the listener is unregistered and the service unbound, so no callback
		// reaches a destroyed activity.
		super.onDestroy();
		mSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
		unbindBatteryService();
	}
	
	/**
	 * A locale change refreshes the service and restarts the activity, then returns early, because
	 * the new instance rebuilds every summary. Any other key may show the white-icon advice,
	 * update a ringtone summary, update a list summary, and at most once refresh the service.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
		
		// when the locale changes, the service is refreshed and the activity reloaded
		if (key.equals(KEY_LIST_LOCALE)) {
			// service
			refreshService();
			// activities
			reload();
			return;
		}
		// On Lollipop and later, any icon type other than "filllevelpercentagewhite" shows the
		// advice dialog. The same string is passed as the getString default, so a missing value
		// counts as white and shows nothing.
		if (key.equals(KEY_LIST_NOTIFICATION_ICON_TYPE)) {
			// In android 5.0 notification icon should be white only and such warning message is needed
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
					&& !sharedPref.getString(KEY_LIST_NOTIFICATION_ICON_TYPE, "filllevelpercentagewhite")
											.equals("filllevelpercentagewhite")) {
				showAlertRecommendedWhiteIcon();
			}
		// sound
		} else if (key.equals(KEY_STRING_RINGTONE_FULL)) {
			updateRingtoneNotificationSummary(sharedPref, KEY_STRING_RINGTONE_FULL, DEF_STRING_RINGTONE_FULL);
		} else if (key.equals(KEY_STRING_RINGTONE_WARNING)) {
			updateRingtoneNotificationSummary(sharedPref, KEY_STRING_RINGTONE_WARNING, DEF_STRING_RINGTONE_WARNING);
		} else if (key.equals(KEY_STRING_RINGTONE_LOW)) {
			updateRingtoneNotificationSummary(sharedPref, KEY_STRING_RINGTONE_LOW, DEF_STRING_RINGTONE_LOW);
		} else if (key.equals(KEY_STRING_RINGTONE_CHARGER_CONNECTED)) {
			updateRingtoneNotificationSummary(sharedPref, KEY_STRING_RINGTONE_CHARGER_CONNECTED, DEF_STRING_RINGTONE_CHARGER_CONNECTED);
		}
		
		// Does nothing for keys that are not in mListPreferences, so it is safe to call for every
		// key.
		updateListPreferenceSummary(key);
		// refresh service if the key is in the list
		for (int i = 0; i < REFRESH_SERVICE_WHEN_KEYS.length; i++) {
			// break stops the loop after the first match, so a key triggers at most one refresh.
			if (key.equals(REFRESH_SERVICE_WHEN_KEYS[i])) {
				refreshService();
				break;
			}
		}
	}
	/**
	 * Keys whose change must reach the running service. Keys not listed here, such as the theme,
	 * only update their summary on this screen.
	 */
	private static final String REFRESH_SERVICE_WHEN_KEYS[] = {
		PreferencesActivity.KEY_LIST_LOCALE,
		PreferencesActivity.KEY_BOOL_NOTIFICATION_DISPLAY,
		PreferencesActivity.KEY_BOOL_NOTIFICATION_DISPLAY_ICON,
		PreferencesActivity.KEY_LIST_NOTIFICATION_ICON_POSITION,
		PreferencesActivity.KEY_LIST_NOTIFICATION_ICON_TYPE,
		PreferencesActivity.KEY_LIST_NOTIFICATION_INFO_ICON_TYPE,
		PreferencesActivity.KEY_LIST_TEMPERATURE_UNITS,
		PreferencesActivity.KEY_INT_LEVEL_WARNING,
		PreferencesActivity.KEY_INT_LEVEL_LOW,
		PreferencesActivity.KEY_LIST_COLOR_CHARGING,
		PreferencesActivity.KEY_LIST_COLOR_DISCHARGING,
		PreferencesActivity.KEY_LIST_COLOR_WARNING,
		PreferencesActivity.KEY_LIST_COLOR_LOW,
		// widget
		PreferencesActivity.KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY,
		// sound
		PreferencesActivity.KEY_STRING_RINGTONE_FULL,
		PreferencesActivity.KEY_STRING_RINGTONE_WARNING,
		PreferencesActivity.KEY_STRING_RINGTONE_LOW,
		PreferencesActivity.KEY_STRING_RINGTONE_CHARGER_CONNECTED
	};
	private void updateRingtoneNotificationSummary(SharedPreferences pref, String key, String defValue) {
		// Called for one ringtone key, with that key's default (null for all four here), so a
		// missing value shows as silence.
		String s = pref.getString(key, defValue);
		RingtonePreference p = (RingtonePreference)findPreference(key);
		// An empty string is treated as silence. It is turned into null and written back, which
		// the editor treats as removing the key. The synchronous commit notifies the registered
		// listener, whose second pass reads the null default and goes straight to the silence
		// summary, so the rewrite happens only once.
		if (s != null && s.equals("")) {
			s = null;
			SharedPreferences.Editor e = pref.edit();
			e.putString(key, null);
			e.commit();
		}
		if (s == null) {
			p.setSummary(getString(R.string.ringtone_silence));
		}
		else {
			// A URI that RingtoneManager cannot resolve gives a null Ringtone, which shows the
			// "unknown" text instead of a title.
			Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(s));
			if (ringtone != null)
				p.setSummary(ringtone.getTitle(this));
			else
				p.setSummary(getString(R.string.ringtone_unknown));
		}
	}
	
	private void showAlertRecommendedWhiteIcon() {
		// The message formats element 3 of the listIconType array into the dialog text, so that
		// array needs at least four items. The OK button has no listener and only closes the
		// dialog.
		String[] array = getResources().getStringArray(R.array.listIconType);
		new AlertDialog.Builder(this)
				.setTitle(R.string.lollipop_white_icon_recommended_dialog_title)
				.setMessage(String.format(getString(R.string.lollipop_white_icon_recommended_dialog_content), array[3]))
				.setPositiveButton(R.string.dialog_ok,null)
				.show();
	}
	
	/**
	 * The service hooks subclasses must provide. onCreate calls setServiceIntent and then
	 * bindBatteryService, onDestroy calls unbindBatteryService, and preference changes call
	 * refreshService.
	 */
	protected abstract void refreshService();
	protected abstract boolean isServiceRunning();
	protected abstract void setServiceIntent();
	protected abstract void bindBatteryService();
	protected abstract void unbindBatteryService();
	
	protected void startBatteryService() {
		// Starts the service and then binds to it again through the subclass. stopBatteryService
		// below only stops the service and leaves any binding to unbindBatteryService.
		startService(mServiceIntent);
		bindBatteryService();
	}
	protected void stopBatteryService() {
		stopService(mServiceIntent);
	}
	
	// set the summary of the list preference with the given key
	private void updateListPreferenceSummary(String prefKey) {
		// for all list preferences
		for (ListPreference pref: mListPreferences) {
			// A linear scan by key that stops at the first match. The summary uses getEntry, the
			// display name of the stored value, not the raw value.
			if (pref.getKey().equals(prefKey)) {
				// set list preference summary as "Current value: current entry name"
				pref.setSummary(getString(R.string.pref_list_value)+" "+pref.getEntry());
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts a fixed pair into the bundle before the framework saves its own state, so the saved
		// bundle always holds at least one entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	protected void reload() {
		// The activity restarts with its own launch intent. No animation flag is set and
		// overridePendingTransition(0, 0) is called around finish, so the swap shows no
		// transition. Settings live in SharedPreferences, so the new instance reads the current
		// values.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
   }
	

	/**
	 * Shared-preference keys for the settings on this screen. Each KEY_ constant is paired with a
	 * DEF_ constant below, which is used as the fallback when the key is absent.
	 */
	public static final String KEY_INT_LEVEL_WARNING = "level_warning";
	public static final String KEY_INT_LEVEL_LOW = "level_low";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY = "notification_display";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY_ICON = "notification_display_icon";
	public static final String KEY_LIST_LOCALE = "locale";
	public static final String KEY_LIST_THEME = "theme";
	public static final String KEY_LIST_TEMPERATURE_UNITS = "temperature_units";
	public static final String KEY_LIST_NOTIFICATION_ICON_POSITION = "notification_icon_position";
	public static final String KEY_LIST_NOTIFICATION_ICON_TYPE = "notification_icon_type";
	public static final String KEY_LIST_NOTIFICATION_INFO_ICON_TYPE = "notification_info_icon_type";
	public static final String KEY_LIST_COLOR_CHARGING = "color_charging";
	public static final String KEY_LIST_COLOR_DISCHARGING = "color_discharging";
	public static final String KEY_LIST_COLOR_WARNING = "color_warning";
	public static final String KEY_LIST_COLOR_LOW = "color_low";
	public static final String KEY_CAT_GENERAL = "cat_general";
	public static final String KEY_STRING_RINGTONE_FULL = "ringtone_full";
	public static final String KEY_STRING_RINGTONE_WARNING = "ringtone_warning";
	public static final String KEY_STRING_RINGTONE_LOW = "ringtone_low";
	public static final String KEY_STRING_RINGTONE_CHARGER_CONNECTED = "ringtone_charger_connected";
	public static final String KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY = "widget_text_bkg_display";
	
	/**
	 * Defaults passed to the getters when a key is missing. The list values are strings, because
	 * ListPreference stores its values as strings.
	 */
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY = true;
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY_ICON = true;
	public static final int DEF_INT_LEVEL_WARNING = 30;
	public static final int DEF_INT_LEVEL_LOW = 15;
	/**
	 * Selecting this value makes setLocalePreferenceSummary show the detected system language
	 * instead of a chosen entry.
	 */
	public static final String DEF_LIST_LOCALE = "auto";
	public static final String DEF_LIST_THEME = "AppTheme.Black";
	public static final String DEF_LIST_TEMPERATURE_UNITS = "C";
	public static final String DEF_LIST_NOTIFICATION_ICON_POSITION = "right";
	public static final String DEF_LIST_NOTIFICATION_ICON_TYPE = "filllevelpercentage";
	public static final String DEF_LIST_NOTIFICATION_INFO_ICON_TYPE = "battery";
	public static final String DEF_LIST_COLOR_CHARGING = "3";
	public static final String DEF_LIST_COLOR_DISCHARGING = "0";
	public static final String DEF_LIST_COLOR_WARNING = "1";
	public static final String DEF_LIST_COLOR_LOW = "2";
	/**
	 * A null ringtone default is shown as silence by updateRingtoneNotificationSummary.
	 */
	public static final String DEF_STRING_RINGTONE_FULL = null;
	public static final String DEF_STRING_RINGTONE_WARNING = null;
	public static final String DEF_STRING_RINGTONE_LOW = null;
	public static final String DEF_STRING_RINGTONE_CHARGER_CONNECTED = null;
	public static final boolean DEF_BOOL_WIDGET_TEXT_BKG_DISPLAY = true;
	
	
	// ***********************************************************************************************
	// *** NOT THEMED PREFERENCES ********************************************************************
	// ***********************************************************************************************
	public static final String KEY_STRING_ACRA_USER_EMAIL = "acra.user.email";
	
	/**
	 * Kept apart from the themed settings above; nothing on this screen reads or writes this key.
	 */
	public static final String DEF_STRING_ACRA_USER_EMAIL = null;
	
	// ***********************************************************************************************
	// *** INTERNAL PREFERENCES **********************************************************************
	// ***********************************************************************************************
	// **-- Last charging and discharging information for estimator --*
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = "last_charging_speed";
	/**
	 * Internal keys hold state stored by other code, not by this screen, and none of them appear
	 * in REFRESH_SERVICE_WHEN_KEYS.
	 */
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = "last_discharging_speed";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = "last_charging_level_from";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = "last_charging_level_to";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = "last_discharging_level_from";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = "last_discharging_level_to";
	// 'real' last charging and discharging speed
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_SPEED = "last_charging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_SPEED = "last_discharging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_TIME = "last_charging_time";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_TIME = "last_discharging_time";
	
	/**
	 * The estimated speeds and levels default to zero when no earlier charge or discharge has been
	 * stored.
	 */
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = 0;
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = 0;
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = 0;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = 0;
	// 'real' last charging and discharging speed
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_SPEED = -99.0F;
	/**
	 * The measured speeds default to a negative value, unlike the zero defaults of the estimated
	 * speeds above.
	 */
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_SPEED = -99.0F;
	public static final long DEF_PREF_INTERNAL_LAST_CHARGING_TIME = 0;
	public static final long DEF_PREF_INTERNAL_LAST_DISCHARGING_TIME = 0;
	
	// **-- Basic estimator data
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_STATUS = "est_status";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_FROM = "est_date_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_TO = "est_date_to";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = "est_level_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = "est_level_to";
	
	/**
	 * The estimator status defaults to 1 and its levels to -1, apart from the zero defaults used
	 * for its dates.
	 */
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_STATUS = 1;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_FROM = 0;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_TO = 0;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = -1;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = -1;
	
	// Main panel expanded state
	public static final String KEY_PREF_INTERNAL_PANEL_EXPANDED = "panel_expanded";
	
	public static final boolean DEF_PREF_INTERNAL_PANEL_EXPANDED = true;
	
	// Service state
	public static final String KEY_PREF_INTERNAL_SERVICE_ON = "service_started";
	public static final String KEY_PREF_INTERNAL_SERVICE_STOP_DATE = "service_stop_date";
	
	/**
	 * With no stored state, the service counts as switched on and its stop date as zero.
	 */
	public static final boolean DEF_PREF_INTERNAL_SERVICE_ON = true;
	public static final long DEF_PREF_INTERNAL_SERVICE_STOP_DATE = 0;
	
	// Motorola hack
	public static final String KEY_PREF_INTERNAL_MOTO_MODE = "moto_mode";
	public static final String KEY_PREF_INTERNAL_MOTO_HACK_FAILED = "moto_hack_failed";
	
	/**
	 * Both flags start false until other code stores a value.
	 */
	public static final boolean DEF_PREF_INTERNAL_MOTO_MODE = false;
	public static final boolean DEF_PREF_INTERNAL_MOTO_HACK_FAILED = false;
	
	// *-- USER DIALOG STATISTICS --* statistics
	public static final String KEY_PREF_INTERNAL_FIRST_RUN_DATE = "first_run_time";
	
	/**
	 * The first-run date defaults to zero until one is stored.
	 */
	public static final long DEF_PREF_INTERNAL_FIRST_RUN_DATE = 0;
	
	// Showing speedometer question
	public static final String KEY_PREF_INTERNAL_SPEEDOMETER_ASK_LAST_DATE = "speedometer_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_SPEEDOMETER_ASK = "never_speedometer_ask";
	
	/**
	 * Each prompt below uses a pair: the last date it was asked, defaulting to zero, and a
	 * never-ask flag, defaulting to false.
	 */
	public static final long DEF_PREF_INTERNAL_SPEEDOMETER_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_SPEEDOMETER_ASK = false;
	
	// Showing night mode question
	public static final String KEY_PREF_INTERNAL_NIGHTMODE_ASK_LAST_DATE = "nightmode_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_NIGHTMODE_ASK = "never_nightmode_ask";
	
	public static final long DEF_PREF_INTERNAL_NIGHTMODE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_NIGHTMODE_ASK = false;
	
	// Showing rate this app question
	public static final String KEY_PREF_INTERNAL_RATE_ASK_LAST_DATE = "rate_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_RATE_ASK = "never_rate";
	
	public static final long DEF_PREF_INTERNAL_RATE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_RATE_ASK = false;
	
	// Showing translations question
	public static final String KEY_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = "transl_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_ASK = "never_transl_ask";
	
	public static final long DEF_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_ASK = false;
	
	// Showing translations update question
	public static final String KEY_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = "transl_update_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = "never_transl_update_ask";
	
	public static final long DEF_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = false;
	
	// Showing alarms feature question
	public static final String KEY_PREF_INTERNAL_ALARMS_ASK_LAST_DATE = "alarms_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_ALARMS_ASK = "never_alarms_ask";
	
	public static final long DEF_PREF_INTERNAL_ALARMS_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_ALARMS_ASK = false;
	
	// Showing compass feature question
	public static final String KEY_PREF_INTERNAL_COMPASS_ASK_LAST_DATE = "compass_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_COMPASS_ASK = "never_compass_ask";
	
	public static final long DEF_PREF_INTERNAL_COMPASS_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_COMPASS_ASK = false;
	
	// Showing mirror feature question
	public static final String KEY_PREF_INTERNAL_MIRROR_ASK_LAST_DATE = "mirror_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_MIRROR_ASK = "never_mirror_ask";
	
	public static final long DEF_PREF_INTERNAL_MIRROR_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_MIRROR_ASK = false;

	// Showing myjump feature question
	public static final String KEY_PREF_INTERNAL_MYJUMP_ASK_LAST_DATE = "myjump_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_MYJUMP_ASK = "never_myjump_ask";
	
	public static final long DEF_PREF_INTERNAL_MYJUMP_ASK_LAST_DATE = 0;
	/**
	 * The last of the prompt pairs; it follows the same last-date and never-ask pattern as those
	 * above.
	 */
	public static final boolean DEF_PREF_INTERNAL_NEVER_MYJUMP_ASK = false;
	
}
