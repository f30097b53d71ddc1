/*
 * Abstract preference screen that subclasses complete through four hooks. onCreate inflates the
 * XML, adds a code-built locale list to the general category, shows the chosen entry as the
 * summary of known list preferences, shows ringtone titles, wires the consent and
 * notification-management clicks, and then runs the subclass setup. The fragment listens to its
 * own SharedPreferences. Locale and theme changes are sent as local broadcasts, ringtone keys
 * refresh their summaries, and listed keys call refreshPreferences. A ringtone click checks the
 * audio permission, then opens the system picker with a per-key request code. onActivityResult
 * maps that code back to a key and stores the pick, which in turn fires the change listener.
 */
package settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.ktx.FirebaseCrashlyticsKt;
import com.google.firebase.ktx.Firebase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.base.ArrayIds;
import app.base.StringIds;
import app.base.XmlIds;
import app.common.MessageIds;
import initializer.CrashReportingInitializer;
import translation.LanguageInfo;
import translation.LanguageRegistry;
import translation.LocaleInfo;
import app.ui.DeviceUtils;
import app.util.ActivityResolver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public abstract class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

  public static final class Companion {
    private Companion() {
    }
  }

  public static final Companion Companion = new Companion();

  /**
   * Every default is null, so a ringtone key missing from storage shows the "not set" summary in
   * updateRingtoneSummary.
   */
  public static final String DEFAULT_RINGTONE_FULL = null;
  public static final String DEFAULT_RINGTONE_WARNING = null;
  public static final String DEFAULT_RINGTONE_LOW = null;
  public static final String DEFAULT_RINGTONE_CHARGER_CONNECTED = null;
  public static final String DEFAULT_RINGTONE_CHARGER_DISCONNECTED = null;

  /**
   * A change to any of these keys ends onSharedPreferenceChanged with one refreshPreferences call;
   * the scan stops at the first match.
   */
  private static final String[] REFRESH_KEYS = {
      "pref_locale", "notification_display_icon", "notification_icon_position",
      "notification_icon_type", "notification_info_icon_type", "temperature_units",
      "level_warning", "level_low", "color_charging", "color_discharging",
      "color_warning", "color_low", "widget_text_bkg_display",
      "ringtone_full", "ringtone_warning", "ringtone_low",
      "ringtone_charger_connected", "ringtone_charger_disconnected"
  };

  /**
   * In onCreate, each key here that has a ListPreference on the screen is collected into
   * mListPreferences and given a current-entry summary; keys not on the screen are skipped.
   */
  @NonNull
  private final String[] listPreferenceKeys = {
      "pref_theme", "temperature_units", "notification_icon_position",
      "notification_icon_type", "notification_info_icon_type",
      "color_charging", "color_discharging", "color_warning", "color_low"
  };

  /**
   * Each ringtone key has its own request code. The code goes to startActivityForResult and is
   * mapped back in onActivityResult, so codes must stay unique: with duplicates,
   * ringtoneKeyForRequest returns only the first match. The permission request uses code 1 and
   * does not collide with these.
   */
  @NonNull
  private final RingtonePrefSpec[] ringtonePrefs = {
      new RingtonePrefSpec("ringtone_full", 1100),
      new RingtonePrefSpec("ringtone_warning", 1101),
      new RingtonePrefSpec("ringtone_low", 1102),
      new RingtonePrefSpec("ringtone_charger_connected", 1103),
      new RingtonePrefSpec("ringtone_charger_disconnected", 1104)
  };

  /**
   * Exact, case-sensitive match against the keys in ringtonePrefs; it decides whether a click
   * opens the ringtone picker.
   */
  private boolean isRingtonePref(@NonNull String key) {
    for (RingtonePrefSpec ringtonePref : ringtonePrefs) {
      if (key.equals(ringtonePref.getKey())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only ActivityNotFoundException is caught, for example when no app handles the settings intent.
   * It is recorded to Crashlytics and shown as a toast instead of crashing; any other exception
   * still propagates.
   */
  private void startActivitySafely(@NonNull Activity activity, @NonNull Intent intent) {
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
      Toast.makeText(activity, MessageIds.activityNotFound, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Delegates.notNull: reading the locale preference before setLocalePreference has run throws
   * IllegalStateException.
   */
  @NonNull
  private final ReadWriteProperty localePreferenceDelegate = Delegates.INSTANCE.notNull();
  /**
   * Property metadata that the delegate receives on each get and set; the not-null delegate uses
   * its name in the error message.
   */
  static final KProperty[] localePreferenceProperties = {
      Reflection.mutableProperty1(new MutablePropertyReference1Impl(SettingsFragment.class, "mLocalePreference", "getMLocalePreference()Landroidx/preference/ListPreference;", 0))
  };

  /**
   * Set by subclasses; it must be non-null before startServiceIntent is called.
   */
  protected Intent launchIntent;

  /**
   * Sends the current locale value (or "auto" if unset) through LocalBroadcastManager, so only
   * receivers registered in this process get it.
   */
  private void broadcastLocaleChanged(SharedPreferences sharedPreferences, String key) {
    Intent intent = new Intent("com.example.tools.localization.intent.action.LOCALE_CHANGED");
    intent.putExtra("pref_locale", sharedPreferences.getString(key, "auto"));
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
  }

  /**
   * Runs after saveThemeLightDarkPref has committed, so pref_theme_ld is already current; the
   * default of 2 applies only if that write never happened. The theme falls back to dark_blue when
   * unset.
   */
  private void broadcastThemeChanged(@NonNull SharedPreferences prefs) {
    Intent intent = new Intent("com.example.tools.themes.intent.action.THEME_CHANGED");
    String theme = prefs.getString("pref_theme", prefs.getString("pref_theme", "dark_blue"));
    int themeLD = prefs.getInt("pref_theme_ld", 2);
    intent.putExtra("pref_theme", theme);
    intent.putExtra("pref_theme_ld", themeLD);
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
  }

  /**
   * dark_blue maps to 2 and any other theme to 1. commit() writes synchronously, so the broadcast
   * that follows reads the new value. This write also fires onSharedPreferenceChanged with key
   * pref_theme_ld, which matches no case and no refresh key.
   */
  private void saveThemeLightDarkPref(@NonNull SharedPreferences prefs) {
    String theme = prefs.getString("pref_theme", "dark_blue");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("pref_theme_ld", "dark_blue".equals(theme) ? 2 : 1);
    editor.commit();
  }

  /**
   * apply() updates the in-memory value at once and notifies listeners, so
   * onSharedPreferenceChanged refreshes the ringtone summary even though the disk write happens in
   * the background. mSharedPrefs must already be set by onCreate.
   */
  private void putStringPref(String key, String value) {
    SharedPreferences.Editor editor = mSharedPrefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

  /**
   * Called after a locale change and whenever a key in REFRESH_KEYS changes.
   */
  protected abstract void refreshPreferences();

  /**
   * Called from onDestroy after this fragment has removed its own SharedPreferences listener.
   */
  protected abstract void unregisterListeners();

  /**
   * Called near the end of onCreate, after the base preferences are wired and before
   * setupSubclassPreferences.
   */
  protected abstract void setupPreferences();

  /**
   * Runs last among the subclass hooks in onCreate and runs again from startServiceIntent after
   * the service has been started.
   */
  protected abstract void setupSubclassPreferences();

  /**
   * Resolved from Koin on the first getConsentManager call; SYNCHRONIZED mode makes concurrent
   * first calls share one lookup.
   */
  @NonNull
  private final Lazy consentManager = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ConsentManagerProvider(this, null, null));

  /**
   * Resolves DialogQueueRepository through ReportingServiceProvider on first access.
   */
  @NonNull
  private final Lazy dialogQueue = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ReportingServiceProvider(this, null, null));

  @NonNull
  private CrashReportingInitializer getConsentManager() {
    return (CrashReportingInitializer) consentManager.getValue();
  }

  /**
   * Tapping the preference runs the consent use case with Unit input, and ConsentHandler receives
   * its output. Returning true marks the click as handled. The preference must exist in the
   * inflated XML.
   */
  private void setupConsentPreference() {
    Preference prefConsent = findPreference("settings_pref_change_crash_reporting_consent");
    assert prefConsent != null;
    prefConsent.setOnPreferenceClickListener(preference -> {
      getConsentManager().execute(Unit.INSTANCE, ConsentHandler.INSTANCE);
      return true;
    });
  }

  /**
   * Throws IllegalStateException if the XML lacks the preference. On Oreo and later, the click
   * opens this app's notification settings page. Earlier versions have no such page, so it opens
   * the app details screen through a package: URI.
   */
  private void setupNotificationManagement() {
    Preference preference = findPreference("pref_status_bar_notification_management");
    if (preference == null) {
      throw new IllegalStateException("Required value was null.");
    }
    preference.setOnPreferenceClickListener(it -> {
      Intent intent;
      if (DeviceUtils.isOreoOrLater()) {
        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
      } else {
        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().getPackageName(), null));
      }
      startActivitySafely(requireActivity(), intent);
      return true;
    });
  }

  /**
   * The message is formatted with the fourth entry (index 3) of the icon-types array, so that
   * array needs at least four items.
   */
  private void showIconWarningDialog() {
    String[] statusBarIconArray = getResources().getStringArray(ArrayIds.iconTypes);
    new AlertDialog.Builder(getContext())
        .setTitle(StringIds.dialogTitle)
        .setMessage(String.format(getString(StringIds.iconWarningMessage), statusBarIconArray[3]))
        .setPositiveButton(StringIds.okButton, null)
        .show();
  }

  /**
   * Only the default value filllevelpercentagewhite, which is also used when the key is unset,
   * skips the warning; any other selected icon type shows the dialog.
   */
  private void checkNotificationIconType(@NonNull SharedPreferences prefs) {
    String statusBarIconType = prefs.getString("notification_icon_type", "filllevelpercentagewhite");
    if (!"filllevelpercentagewhite".equals(statusBarIconType)) {
      showIconWarningDialog();
    }
  }

  /**
   * Android 13 and later get a different rationale text. The action button opens the app details
   * screen, where the user can grant the permission by hand. The snackbar is anchored to
   * getRootView.
   */
  private void showPermissionSnackbar(Context context) {
    int messageResId = DeviceUtils.isTiramisuOrLater() ? StringIds.permissionRationaleSdk33 : StringIds.permissionRationale;
    Snackbar.make(getRootView(), messageResId, Snackbar.LENGTH_LONG)
        .setAction(StringIds.permissionAction, view -> {
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
          requireContext().startActivity(intent);
        })
        .show();
  }

  /**
   * A null key returns at once. Otherwise the first collected ListPreference with that key gets
   * "<prefix> <entry>", where the entry is the display label of the stored value. Keys not
   * collected in onCreate are ignored.
   */
  private void updateListSummary(String key) {
    if (key == null) {
      return;
    }
    for (ListPreference preference : mListPreferences) {
      if (preference.getKey().equals(key)) {
        preference.setSummary(getString(StringIds.currentValuePrefix) + " " + preference.getEntry());
        return;
      }
    }
  }

  /**
   * An empty string marks a silent or cleared choice. It is replaced by putString(null), which
   * removes the key, and commit() notifies listeners synchronously, so onSharedPreferenceChanged
   * re-enters here for the same key. That call now reads the null default and sets "not set"
   * without writing again, so there is no loop. A non-empty URI shows the ringtone title, or
   * "unknown" when RingtoneManager returns no ringtone for it.
   */
  private void updateRingtoneSummary(SharedPreferences sharedPreferences, String ringtoneKey, String defaultRingtone) {
    String uriStr = sharedPreferences.getString(ringtoneKey, defaultRingtone);
    Preference pref = findPreference(ringtoneKey);
    if (uriStr != null && uriStr.equals("")) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(ringtoneKey, null);
      editor.commit();
      uriStr = null;
    }
    if (uriStr == null) {
      assert pref != null;
      pref.setSummary(getString(StringIds.ringtoneNotSet));
    } else {
      Ringtone ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(uriStr));
      if (ringtone != null) {
        assert pref != null;
        pref.setSummary(ringtone.getTitle(getContext()));
      } else {
        assert pref != null;
        pref.setSummary(getString(StringIds.ringtoneUnknown));
      }
    }
  }

  /**
   * Android 6 and later need READ_MEDIA_AUDIO (13+) or READ_EXTERNAL_STORAGE to list ringtones.
   * When it is missing, a snackbar is shown if the system asks for a rationale or the permission
   * was requested before. The "requested" flag lives in a separate ringtonePreference file. The
   * method then requests the permission with code 1 and returns false, so the picker stays closed
   * until the user taps again after granting. Below Android 6 it always returns true.
   */
  private boolean checkRingtonePermission() {
    if (DeviceUtils.isMarshmallowOrLater()) {
      String permission = DeviceUtils.isTiramisuOrLater() ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
      if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("ringtonePreference", Context.MODE_PRIVATE);
        boolean isPermissionRequested = sharedPreferences.getBoolean("readExternalStoragePermissionRequested", false);
        Activity activity = ActivityResolver.getActivity(requireContext());
        assert activity != null;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
          showPermissionSnackbar(getContext());
        } else if (isPermissionRequested) {
          showPermissionSnackbar(getContext());
        }
        activity = ActivityResolver.getActivity(requireContext());
        assert activity != null;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("readExternalStoragePermissionRequested", true);
        editor.apply();
        return false;
      }
    }
    return true;
  }

  /**
   * Reverse lookup used by onActivityResult. For example, 1102 gives ringtone_low; an unknown code
   * gives null, so that result falls through to super.
   */
  @Nullable
  private String ringtoneKeyForRequest(int ringtoneRequestCode) {
    for (RingtonePrefSpec ringtonePref : ringtonePrefs) {
      String key = ringtonePref.getKey();
      int requestCode = ringtonePref.getRequestCode();
      if (ringtoneRequestCode == requestCode) return key;
    }
    return null;
  }

  /**
   * Returns 0 for an unknown key; the only caller passes keys already confirmed by isRingtonePref.
   */
  private int requestCodeForKey(@NonNull String key) {
    for (RingtonePrefSpec ringtonePref : ringtonePrefs) {
      String prefKey = ringtonePref.getKey();
      int requestCode = ringtonePref.getRequestCode();
      if (key.equals(prefKey)) return requestCode;
    }
    return 0;
  }

  /**
   * An unset key returns "", the same value stored for a silent pick, so both open the picker with
   * no existing selection.
   */
  @Nullable
  private String getRingtoneUri(@NonNull String key) {
    return mSharedPrefs.getString(key, "");
  }

  /**
   * First child of the activity's content frame, used as the snackbar anchor.
   */
  @NonNull
  private View getRootView() {
    return ((ViewGroup) requireActivity().findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * Filled in onCreate from listPreferenceKeys and read by updateListSummary.
   */
  private ArrayList<ListPreference> mListPreferences;

  /**
   * Assigned in onCreate; putStringPref, getRingtoneUri and onDestroy all rely on it being set.
   */
  private SharedPreferences mSharedPrefs;

  /**
   * PreferenceFragmentCompat calls this from super.onCreate, so the inflated screen exists before
   * setupLocalePreference looks up pref_theme and cat_general.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(XmlIds.appSettings, rootKey);
  }

  /**
   * Ringtone keys are handled here instead of by a preference type. Returning false when the
   * permission is missing reports the click as unhandled; every other key goes to the default
   * handling.
   */
  @Override
  public boolean onPreferenceTreeClick(@NonNull Preference preference) {
    String key = preference.getKey();
    if (isRingtonePref(key)) {
      if (!checkRingtonePermission()) return false;
      Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, preference.getTitle());
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
      String uriStr = getRingtoneUri(preference.getKey());
      // "" covers both an unset key and a silent pick, and either one leaves the picker without a
      // preselected ringtone.
      if (uriStr != null) {
        if (uriStr.length() == 0) {
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
        } else {
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uriStr));
        }
      } else {
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
      }
      // The request code identifies which ringtone key the picker result belongs to.
      startActivityForResult(intent, requestCodeForKey(preference.getKey()));
      return true;
    } else {
      return super.onPreferenceTreeClick(preference);
    }
  }

  /**
   * The listener is removed before the subclass hook, so no preference callback reaches a subclass
   * that has already dropped its own listeners.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    mSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
    unregisterListeners();
  }

  /**
   * Locale changes broadcast, refresh and return early. For other keys, the switch runs first,
   * then the list summary update, then the refresh check. A null key skips the switch, and the
   * later steps match nothing. Example: ringtone_low updates its summary and, being in
   * REFRESH_KEYS, calls refreshPreferences; pref_theme saves and broadcasts but does not refresh.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if ("pref_locale".equals(key)) {
      broadcastLocaleChanged(sharedPreferences, "pref_locale");
      refreshPreferences();
      return;
    }
    if (key != null) {
      switch (key) {
        case "pref_theme":
          saveThemeLightDarkPref(sharedPreferences);
          broadcastThemeChanged(sharedPreferences);
          break;
        case "ringtone_full":
          updateRingtoneSummary(sharedPreferences, "ringtone_full", DEFAULT_RINGTONE_FULL);
          break;
        case "ringtone_warning":
          updateRingtoneSummary(sharedPreferences, "ringtone_warning", DEFAULT_RINGTONE_WARNING);
          break;
        case "ringtone_low":
          updateRingtoneSummary(sharedPreferences, "ringtone_low", DEFAULT_RINGTONE_LOW);
          break;
        case "ringtone_charger_connected":
          updateRingtoneSummary(sharedPreferences, "ringtone_charger_connected", DEFAULT_RINGTONE_CHARGER_CONNECTED);
          break;
        case "ringtone_charger_disconnected":
          updateRingtoneSummary(sharedPreferences, "ringtone_charger_disconnected", DEFAULT_RINGTONE_CHARGER_DISCONNECTED);
          break;
        case "notification_icon_type":
          checkNotificationIconType(sharedPreferences);
          break;
      }
    }
    updateListSummary(key);

    for (String refreshKey : REFRESH_KEYS) {
      if (refreshKey.equals(key)) {
        refreshPreferences();
        break;
      }
    }
  }

  /**
   * Stores the preference in the not-null delegate; setupLocalePreference must call this before
   * any getLocalePreference.
   */
  protected final void setLocalePreference(@NonNull ListPreference listPreference) {
    localePreferenceDelegate.setValue(this, localePreferenceProperties[0], listPreference);
  }

  protected final ListPreference getLocalePreference() {
    return (ListPreference) localePreferenceDelegate.getValue(this, localePreferenceProperties[0]);
  }

  // Starts the service described by launchIntent, then runs the subclass setup again.
  protected final void startServiceIntent() {
    FragmentActivity activity = requireActivity();
    Intent intent = launchIntent;
    assert intent != null;
    // ContextCompat calls startForegroundService on Oreo and later and startService on earlier
    // versions.
    ContextCompat.startForegroundService(activity, intent);
    setupSubclassPreferences();
  }

  /**
   * For "auto", the device's default language and country are turned into a tag, and the summary
   * shows that language's registry name. trimIndent drops the padded first and last lines and the
   * common indent, leaving "\n" plus the note, so the note appears on its own line. Any other
   * value shows the selected entry label.
   */
  protected final void updateLocaleSummary() {
    String localePreferenceSummary;
    if ("auto".equals(getLocalePreference().getValue())) {
      LocaleInfo defaultLocale = new LocaleInfo(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
      localePreferenceSummary = getString(StringIds.currentValuePrefix) + " " + LanguageRegistry.instance().findByTag(defaultLocale.toCode()).getName() +
          StringsKt.trimIndent("\n                \n                " + getString(StringIds.autoLocaleNote) + "\n                ");
    } else {
      localePreferenceSummary = getString(StringIds.currentValuePrefix) + " " + getLocalePreference().getEntry();
    }
    getLocalePreference().setSummary(localePreferenceSummary);
  }

  /**
   * The locale list is built in code instead of XML. It uses key pref_locale with default "auto"
   * and order 0, and it copies the theme row's layout. pref_theme and cat_general must both exist
   * in the inflated screen.
   */
  protected final void setupLocalePreference() {
    setLocalePreference(new ListPreference(requireContext()));
    getLocalePreference().setTitle(StringIds.localeTitle);
    getLocalePreference().setDialogTitle(StringIds.localeTitle);
    getLocalePreference().setKey("pref_locale");
    getLocalePreference().setDefaultValue("auto");
    Preference prefTheme = getPreferenceScreen().findPreference("pref_theme");
    assert prefTheme != null;
    // Reuse the theme preference's layout so the locale entry looks the same.
    getLocalePreference().setLayoutResource(prefTheme.getLayoutResource());
    getLocalePreference().setOrder(0);

    // Entry 0 is always the automatic choice with value "auto", followed by the languages in
    // sorted order. With three languages, both arrays have length 4 and language i sits at index i
    // + 1.
    LanguageInfo[] languageInfos = LanguageRegistry.instance().getLanguages();
    Arrays.sort(languageInfos);
    CharSequence[] entries = new CharSequence[languageInfos.length + 1];
    CharSequence[] entryValues = new CharSequence[languageInfos.length + 1];
    entries[0] = getString(StringIds.autoLocaleLabel);
    entryValues[0] = "auto";
    for (int i = 0; i < languageInfos.length; i++) {
      entries[i + 1] = languageInfos[i].getName();
      entryValues[i + 1] = languageInfos[i].getTag();
    }
    getLocalePreference().setEntries(entries);
    getLocalePreference().setEntryValues(entryValues);

    PreferenceCategory prefCategGeneral = getPreferenceScreen().findPreference("cat_general");
    assert prefCategGeneral != null;
    // The summary is set only after the preference is attached to the category.
    prefCategGeneral.addPreference(getLocalePreference());
    updateLocaleSummary();
  }

  /**
   * A known request code with returned data stores the picked URI. A null URI means the silent
   * option was chosen and is stored as "", which updateRingtoneSummary then turns into a removed
   * key. The write fires the change listener, which refreshes the summary. Unknown codes, or no
   * data, go to super.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    String ringtoneKey = ringtoneKeyForRequest(requestCode);
    if (ringtoneKey != null && data != null) {
      Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      if (uri != null) {
        putStringPref(ringtoneKey, uri.toString());
      } else {
        putStringPref(ringtoneKey, "");
      }
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * super.onCreate inflates the XML first. mSharedPrefs and the listener are set before the
   * summary calls, so the "" cleanup in updateRingtoneSummary re-enters onSharedPreferenceChanged
   * with mListPreferences already created. The subclass hooks run after the base wiring.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLocalePreference();
    mListPreferences = new ArrayList<>();
    mSharedPrefs = getPreferenceManager().getSharedPreferences();
    assert mSharedPrefs != null;
    mSharedPrefs.registerOnSharedPreferenceChangeListener(this);
    for (String key : listPreferenceKeys) {
      ListPreference listPreference = getPreferenceManager().findPreference(key);
      if (listPreference != null) {
        mListPreferences.add(listPreference);
        updateListSummary(key);
      }
    }

    updateRingtoneSummary(mSharedPrefs, "ringtone_full", DEFAULT_RINGTONE_FULL);
    updateRingtoneSummary(mSharedPrefs, "ringtone_warning", DEFAULT_RINGTONE_WARNING);
    updateRingtoneSummary(mSharedPrefs, "ringtone_low", DEFAULT_RINGTONE_LOW);
    updateRingtoneSummary(mSharedPrefs, "ringtone_charger_connected", DEFAULT_RINGTONE_CHARGER_CONNECTED);
    updateRingtoneSummary(mSharedPrefs, "ringtone_charger_disconnected", DEFAULT_RINGTONE_CHARGER_DISCONNECTED);

    setupConsentPreference();
    setupPreferences();
    setupSubclassPreferences();
    setupNotificationManagement();
  }
}
