/*
 * Runs the main screen of a battery monitor. It listens for the system battery-changed broadcast
 * and for a plugged-state broadcast named by BatteryService, and passes level, status and plug
 * data into two BatteryRedrawer-driven views and several info labels. Subclasses supply the
 * service intent, binding, estimator and last-charge data through the abstract methods, and two
 * Runnables turn that data into text, retrying with growing delays while the service cannot
 * answer. Timestamps and flags in the private "spInternal" preferences decide on each onStart
 * whether to show the first-run, rate, translation or translation-update dialog. The same
 * preferences remember whether the top panel was open.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.miscwidgets.interpolator.EasingType;
import org.miscwidgets.interpolator.ExpoInterpolator;
import org.miscwidgets.widget.Panel;

import com.lorvonix.batteryindicator.BatteryView;

/** Main activity */
public abstract class BatteryActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Built once for the whole class and reused by showBattUse. The new-task flag lets the system
     * power-usage screen start as its own task.
     */
    private static final Intent mPowerUsageSummaryIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog. Each is one more than the one
     * before, so the values run 10 through 15: about 10, first run 11, translations 12, rate 13,
     * translation ask 14, translation update ask 15.
     */
    protected static final int DIALOG_ABOUT = 10;
    protected static final int DIALOG_FIRST_RUN = DIALOG_ABOUT + 1;
    protected static final int DIALOG_TRANSLATIONS = DIALOG_FIRST_RUN + 1;
    protected static final int DIALOG_RATE = DIALOG_TRANSLATIONS + 1;
    protected static final int DIALOG_TRANSL_ASK = DIALOG_RATE + 1;
    protected static final int DIALOG_TRANSL_UPDATE_ASK = DIALOG_TRANSL_ASK + 1;
    /**
     * The *_DELAY values work together with the *_ASK_AFTER values through the stored "last time"
     * keys. A delay method stores now - AFTER + DELAY, so the elapsed > AFTER test in onStart
     * passes again once DELAY has gone by. For rating: now - 2 days + 1 day = now - 1 day, so the
     * rate dialog comes back one day later.
     */
    protected static final long RATE_ASK_DELAY = DateUtils.DAY_IN_MILLIS; // time to ask after if user select "Ask me later".
    protected static final long RATE_ASK_AFTER = 2*DateUtils.DAY_IN_MILLIS; // ask after 2 days
    protected static final long TRANSL_ASK_DELAY = 2*DateUtils.DAY_IN_MILLIS; // time to ask after if user select "Ask me later".
    /**
     * Used when no translation prompt is needed for the current language. Storing now - 4 days +
     * 14 days puts the timestamp 10 days ahead, so the 4-day test in onStart next passes only
     * after 14 days.
     */
    protected static final long TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY = 14*DateUtils.DAY_IN_MILLIS; // time to ask after if the locale already exists
    protected static final long TRANSL_ASK_AFTER = 4*DateUtils.DAY_IN_MILLIS; // ask after 4 days
    /**
     * Registered in onResume and unregistered in onPause. It holds the listener for the sticky
     * ACTION_BATTERY_CHANGED broadcast, so registering it delivers the latest battery state
     * straight away.
     */
    private BroadcastReceiver mMyBatteryReceiver;
    private BroadcastReceiver mPluggedStateChangedReceiver;
    /**
     * Written by the battery receiver and read by mUpdateTimeInfo to choose the icon and
     * description. It starts as UNKNOWN until the first broadcast arrives.
     */
    private int mCurrentStatusId = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private SharedPreferences mPreferences;
    /**
     * Keys kept here: first_run_time, rate_ask_last_time, never_rate, transl_ask_last_time,
     * never_transl_ask, transl_update_ask_last_time, never_transl_update_ask, panel_expanded, and
     * the est_* entries read by pluggedStateQueueInfo.
     */
    private SharedPreferences mSpInternal; // Here there are info not modifiable by the user (through preferences menu)
    /**
     * Both redrawers are built in onCreate. They get their colours from loadSettings and their
     * level, status and plug values from the battery receiver or the test seek bar. They are run
     * as Runnables on the UI thread after each update.
     */
    protected BatteryRedrawer mUpdateBattery;
    protected BatterySmallRedrawer mUpdateSmallBattery;
    /**
     * Set by the subclass in setServiceIntent, which onCreate calls before startService uses this
     * field.
     */
    protected Intent mServiceIntent;
    /**
     * True when Build.MANUFACTURER matches the string checked in onCreate, ignoring case. It turns
     * on the charge_counter level read in getMotorolaHackedOnePercentLevel.
     */
    protected boolean mMotorolaDevice = false;
    /**
     * Once set true by getMotorolaHackedOnePercentLevel, the file read is skipped for the rest of
     * this activity instance and the broadcast level is used instead.
     */
    protected boolean mMotorolaPercentHackFailed = false; // used if manufacturer is Motorola
    /**
     * A single toast that showToast reuses for every info message. onPause cancels it so it does
     * not stay on screen after the activity leaves the foreground.
     */
    protected Toast mInfoToast;
    
    /**
     * The order matters. The window feature has to be requested before setContentView.
     * mServiceIntent has to be set before startService. Both redrawers have to exist before the
     * battery receiver is registered, because its callback writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // No standard title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // equalsIgnoreCase makes the check work whatever the case of the manufacturer string.
        mMotorolaDevice = Build.MANUFACTURER.equalsIgnoreCase("motorola");
        
        // MODE_PRIVATE keeps this file for this app only. It is separate from the user-editable
        // default preferences read in loadSettings.
        mSpInternal = getSharedPreferences("spInternal", Context.MODE_PRIVATE);
        
        setContentView(R.layout.battery_pro_main);
        
        // The distance passed to the panel depends only on the orientation at creation time. A
        // rotation re-creates the activity, which runs this again.
        Panel panel = findViewById(R.id.topPanel);
        
        // Set the distance from "bottom" of screen for top panel depending on orientation.
        Configuration conf = getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            panel.setOpenedPanelDistFromBottom(39); // If the device is landscape
        } else {
            panel.setOpenedPanelDistFromBottom(59); // If the device is portrait
        }
        
        // Apply workaround to fix tile mode not working
        tileModeWorkaround(panel);
        
        // give the panel handle the focus
        View panelHandle = findViewById(R.id.panelHandle);
        // Starting with focus on the handle lets a keypad or D-pad user open or close the panel
        // without first moving focus there.
        panelHandle.requestFocus();
        
        // Created with empty text and given its real text later through MessageBox.showOnMyToast
        // in showToast.
        mInfoToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        
        // Put the exact background pixels in function of panelContent view height, so we avoid scaling
        final View panelContent = findViewById(R.id.panelContent);
        // The content height is known only after layout, so the background is chosen in a
        // global-layout callback rather than here.
        ViewTreeObserver vto = panelContent.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override 
            public void onGlobalLayout() { 
                 // Height is 0 until the view is laid out. In that case the listener stays
                 // attached and runs again on the next layout pass.
                 int height = panelContent.getHeight();
                 if (height > 0) {
                     // Picks one of four drawable ids that follow bkg_tile_top_panel0, using the
                     // remainder of the height divided by 4. For example, a height of 203 gives
                     // 203 % 4 = 3, so the id bkg_tile_top_panel0 + 3 is used. The bitmap is then
                     // set to tile in both directions instead of being stretched.
                     panelContent.setBackgroundResource(R.drawable.bkg_tile_top_panel0 + (height % 4));
                     BitmapDrawable bg = (BitmapDrawable)panelContent.getBackground();
                     bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                     // The observer is fetched again because the one captured earlier may have
                     // been replaced. Removing the listener after the first real height stops the
                     // background from being reset on every later layout.
                     ViewTreeObserver obs = panelContent.getViewTreeObserver();
                     obs.removeGlobalOnLayoutListener(this);
                 }
            } 
       }); 
        
        // The subclass has to assign mServiceIntent here, since startService below uses it.
        setServiceIntent();
        
        // Holds the user-editable colour choices that loadSettings reads in each onResume.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Cool interpolator
        panel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));
        
        // The main and small battery views each get their own redrawer. The small one also gets
        // the level icon view, which the battery receiver changes to match the plug type.
        BatteryView bv = findViewById(R.id.batteryView);
        mUpdateBattery = new BatteryRedrawer(this, bv);
        bv.setBatteryRedrawer(mUpdateBattery);
        
        BatteryView bvSmall = findViewById(R.id.batterySmallView);
        mUpdateSmallBattery = new BatterySmallRedrawer(this, bvSmall, findViewById(R.id.ind_level_icon));
        bvSmall.setBatteryRedrawer(mUpdateSmallBattery);
        
        // Builds and registers the battery receiver. Its callback uses mUpdateBattery and
        // mUpdateSmallBattery, so it comes after both are created.
        prepareMyBatteryReceiver();
        
        // Start the service
        startService(mServiceIntent);
        // The service is started first and then bound, so it keeps running after
        // unbindBatteryService in onDestroy.
        bindBatteryService();
        
        // Prepare receivers
        preparePluggedStateChangedReceiver();
        
        // if last time panel was expanded re-expand it
        if (mSpInternal.getBoolean("panel_expanded", true)) {
            // The preference defaults to true, so on the first launch, before onPause has saved
            // anything, the panel opens expanded.
            panel.setOpen(true, true);
        }
        
        ((SeekBar)findViewById(R.id.seekTest)).setOnSeekBarChangeListener(this);
    }
    
    /**
     * Builds the handle drawables for the closed and open panel states. Each of the six layer
     * drawables is mutated, its first layer's bitmap is mutated and set to repeat horizontally,
     * and that bitmap is put back as layer 0. The three closed drawables and the three open
     * drawables are then wrapped in state lists and given to the panel.
     */
    private void tileModeWorkaround(Panel panel) {
        Resources res = getResources();
        // The cast assumes top_handle_collapsed is a layer-list whose layer 0 is a bitmap.
        // Otherwise a ClassCastException is thrown here or on the getDrawable(0) line below.
        LayerDrawable ld = (LayerDrawable) res.getDrawable(R.drawable.top_handle_collapsed);
        ld.mutate(); // make a mutable copy (not to modify globally other Drawables)
        BitmapDrawable bg = (BitmapDrawable) ld.getDrawable(0);
        bg.mutate();
        bg.setTileModeX(Shader.TileMode.REPEAT);
        // Puts the bitmap back into the layer at index 0 after changing its tile mode.
        ld.setDrawableByLayerId(0, bg);
        
        LayerDrawable ld_f = (LayerDrawable) res.getDrawable(R.drawable.top_handle_collapsed_f);
        ld_f.mutate();
        BitmapDrawable bg_f = (BitmapDrawable) ld_f.getDrawable(0);
        bg_f.mutate();
        bg_f.setTileModeX(Shader.TileMode.REPEAT);
        ld_f.setDrawableByLayerId(0, bg_f);
        
        LayerDrawable ld_p = (LayerDrawable) res.getDrawable(R.drawable.top_handle_collapsed_p);
        ld_p.mutate();
        BitmapDrawable bg_p = (BitmapDrawable) ld_p.getDrawable(0);
        bg_p.mutate();
        bg_p.setTileModeX(Shader.TileMode.REPEAT);
        ld_p.setDrawableByLayerId(0, bg_p);
        
        // A StateListDrawable uses the first entry that matches, so the order here counts:
        // pressed, then focused, then the empty state set. The empty set matches every state, so
        // placing it earlier would hide the pressed and focused looks.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, ld_p);
        states.addState(new int[] { android.R.attr.state_focused }, ld_f);
        states.addState(new int[] { }, ld);
        panel.setClosedHandle(states);
        
        // expanded
        LayerDrawable expandedLd = (LayerDrawable) res.getDrawable(R.drawable.top_handle_expanded);
        // The open handle gets the same treatment as the closed one above, using the
        // top_handle_expanded drawable family.
        expandedLd.mutate(); // make a mutable copy (not to modify globally other Drawables)
        BitmapDrawable expandedBg = (BitmapDrawable) expandedLd.getDrawable(0);
        expandedBg.mutate();
        expandedBg.setTileModeX(Shader.TileMode.REPEAT);
        expandedLd.setDrawableByLayerId(0, expandedBg);
        
        LayerDrawable expandedLdFocused = (LayerDrawable) res.getDrawable(R.drawable.top_handle_expanded_f);
        expandedLdFocused.mutate();
        BitmapDrawable expandedBgFocused = (BitmapDrawable) expandedLdFocused.getDrawable(0);
        expandedBgFocused.mutate();
        expandedBgFocused.setTileModeX(Shader.TileMode.REPEAT);
        expandedLdFocused.setDrawableByLayerId(0, expandedBgFocused);
        
        LayerDrawable expandedLdPressed = (LayerDrawable) res.getDrawable(R.drawable.top_handle_expanded_p);
        expandedLdPressed.mutate();
        BitmapDrawable expandedBgPressed = (BitmapDrawable) expandedLdPressed.getDrawable(0);
        expandedBgPressed.mutate();
        expandedBgPressed.setTileModeX(Shader.TileMode.REPEAT);
        expandedLdPressed.setDrawableByLayerId(0, expandedBgPressed);
        
        StateListDrawable expandedStates = new StateListDrawable();
        expandedStates.addState(new int[] { android.R.attr.state_pressed }, expandedLdPressed);
        expandedStates.addState(new int[] { android.R.attr.state_focused }, expandedLdFocused);
        expandedStates.addState(new int[] { }, expandedLd);
        // Without this state list the open handle would keep the default handle look from the
        // panel layout.
        panel.setOpenedHandle(expandedStates);
    }

    /**
     * Each prompt stores its first-seen timestamp once and then compares the elapsed time with its
     * *_ASK_AFTER limit on later starts. A "never" flag set by a dialog button or by the English
     * check stops that prompt for good.
     */
    @Override
    protected void onStart() {
        super.onStart();
        
        // Dialog for first run of this version.
        long firstRunTime = mSpInternal.getLong("first_run_time", 0);
        // first_run_time is 0 only before it is first written, so the first-run dialog appears
        // once per installation, or again only if the app's data is cleared.
        if (firstRunTime == 0) { // FIRST TIME WITH THIS INSTALLATION (first time THE APP IS RUN AFTER INSTALLING)
            // Put in shared preferences the time of first run
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("first_run_time", System.currentTimeMillis());
            editor.commit();
            // Runs after commit, so the timestamp is already saved even if the activity is stopped
            // before the dialog is dismissed.
            showDialog(DIALOG_FIRST_RUN);
        }
        
        // Dialog to ask for rating in market
        long lastAskTime = mSpInternal.getLong("rate_ask_last_time", 0);
        // lastAskTime keeps the value read before this write. On the very first start it stays 0,
        // so the dialog cannot appear on the same start as the timestamp is saved. It can appear
        // only on a later start.
        if (lastAskTime == 0) { // FIRST TIME WITH THIS INSTALLATION (first time THE APP IS RUN AFTER INSTALLING)
            // Put in shared preferences the time of first run so, at next run, we can check if some time has passed and ask the user for a rate
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("rate_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        boolean neverAsk = mSpInternal.getBoolean("never_rate", false);
        // Example: with rate_ask_last_time stored three days ago and never_rate false, the elapsed
        // time is 3 days, which is more than RATE_ASK_AFTER of 2 days, so DIALOG_RATE appears.
        // Closing that dialog with back leaves the timestamp unchanged, so it shows again on the
        // next start.
        if (!neverAsk && lastAskTime != 0) {
            if (System.currentTimeMillis() - lastAskTime > RATE_ASK_AFTER)
                showDialog(DIALOG_RATE);
        }
        
        // Dialog to ask for translation
        lastAskTime = mSpInternal.getLong("transl_ask_last_time", 0);
        if (lastAskTime == 0) { // FIRST TIME WITH THIS INSTALLATION (first time THE APP IS RUN AFTER INSTALLING)
            // Put in shared preferences the time of first run so, at next run, we can check if some time has passed and ask the user for a translation
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("transl_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        // The same first-start rule applies here: a timestamp written just above keeps lastAskTime
        // at 0, so nothing is shown on that start.
        neverAsk = mSpInternal.getBoolean("never_transl_ask", false);
        if (!neverAsk && lastAskTime != 0) {
            if (System.currentTimeMillis() - lastAskTime > TRANSL_ASK_AFTER) {
                // getLanguage gives only the language part of the default locale, so regional
                // variants share one answer.
                String lnCode = Locale.getDefault().getLanguage();
                if (lnCode.equals("en")) // I'm in english so I'm not a translator UNLESS the user speaks/reads other languages! Who knows?
                    neverTranslAsk();
                else {
                    // A language already in listLanguageCodes does not need a translator. In that
                    // case the timestamp is moved forward instead of showing the dialog.
                    String[] lnTranslated = getResources().getStringArray(R.array.listLanguageCodes);
                    boolean isSupported = false;
                    for (String ln : lnTranslated) {
                        if (ln.equals(lnCode)) {
                            isSupported = true;
                            // Change last ask time to try at least after TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY
                            SharedPreferences.Editor editor = mSpInternal.edit();
                            // now - 4 days + 14 days stores a time 10 days ahead. The 4-day test
                            // below therefore fails until 14 days from now.
                            editor.putLong("transl_ask_last_time", System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY);
                            editor.commit();
                            break;
                        }
                    }
                    // The dialog is shown only when no entry in listLanguageCodes matches. Its
                    // buttons then record "never" or a delay, and closing it with back records
                    // neither.
                    if (!isSupported)
                        showDialog(DIALOG_TRANSL_ASK);
                }
            }
        }
        
        // Dialog to ask to update a translation
        lastAskTime = mSpInternal.getLong("transl_update_ask_last_time", 0);
        if (lastAskTime == 0) { // FIRST TIME WITH THIS INSTALLATION (first time THE APP IS RUN AFTER INSTALLING)
            // Put in shared preferences the time of first run so, at next run, we can check if some time has passed and ask the user for a translation update
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("transl_update_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        neverAsk = mSpInternal.getBoolean("never_transl_update_ask", false);
        if (!neverAsk && lastAskTime != 0) {
            if (System.currentTimeMillis() - lastAskTime > TRANSL_ASK_AFTER) {
                String lnCode = Locale.getDefault().getLanguage();
                if (lnCode.equals("en")) // I'm in english so I'm not a translator UNLESS the user speaks/reads other languages! Who knows?
                    neverTranslUpdateAsk();
                else {
                    // This is the reverse of the check above: here a match in
                    // listLanguageLookingNewTranslator is what shows the update dialog.
                    String[] lnToUpdate = getResources().getStringArray(R.array.listLanguageLookingNewTranslator);
                    boolean isToUpdate = false;
                    for (String ln : lnToUpdate) {
                        if (ln.equals(lnCode)) {
                            isToUpdate = true;
                            break;
                        }
                    }
                    if (isToUpdate)
                        showDialog(DIALOG_TRANSL_UPDATE_ASK);
                    else {
                        // Change last ask time to try at least after TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY
                        SharedPreferences.Editor editor = mSpInternal.edit();
                        // The same 14-day push as for the translation prompt, applied to languages
                        // not listed as needing an update.
                        editor.putLong("transl_update_ask_last_time", System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY);
                        editor.commit();
                    }
                }
            }
        }
    }
    
    /**
     * A permanent stop for the translation prompt. It is set by the English-locale check and by
     * both the OK and Never buttons of DIALOG_TRANSL_ASK.
     */
    private void neverTranslAsk() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_transl_ask", true);
        editor.commit();
    }
    
    /**
     * A permanent stop for the translation-update prompt, set the same way as neverTranslAsk but
     * from DIALOG_TRANSL_UPDATE_ASK.
     */
    private void neverTranslUpdateAsk() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_transl_update_ask", true);
        editor.commit();
    }
    
    /**
     * Stores now - 4 days + 2 days, which is now - 2 days, so the next onStart check of elapsed >
     * 4 days passes two days from now.
     */
    private void delayTranslAsk() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("transl_ask_last_time", System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_DELAY);
        editor.commit();
    }
    
    /**
     * The same arithmetic as delayTranslAsk, applied to the update-prompt timestamp.
     */
    private void delayTranslUpdateAsk() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("transl_update_ask_last_time", System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_DELAY);
        editor.commit();
    }
    
    /**
     * Set by both the OK and Never buttons of the rate dialog, so accepting the rating request
     * also stops future prompts.
     */
    private void neverRate() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_rate", true);
        editor.commit();
    }
    
    /**
     * Stores now - 2 days + 1 day, so the rate prompt returns one day after "Ask me later".
     */
    private void delayRateAsk() {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("rate_ask_last_time", System.currentTimeMillis() - RATE_ASK_AFTER + RATE_ASK_DELAY);
        editor.commit();
    }
    
    /**
     * Sends the user to an email app chooser with the translation request already filled in. The
     * subject and body are filled from string resources with the app name, the locale's display
     * language, language and country codes, and the APK version name.
     */
    private void translatorRequest() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // EXTRA_EMAIL expects an array of recipients, so the single address resource is wrapped in
        // a one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {getString(R.string.battery_email)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.transl_ask_email_title), getString(R.string.app_name), Locale.getDefault().getDisplayLanguage(), Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.transl_ask_email_message), getString(R.string.app_name), Locale.getDefault().getDisplayLanguage(), Locale.getDefault().getDisplayCountry(), ApkConfig.getApkVersionName(getApplicationContext())));
        // The chooser lets the user pick the email app each time instead of using a default
        // handler.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_activity_chooser)));
    }
    
    /**
     * Works the same way as translatorRequest, but uses the translation-update title and message
     * resources.
     */
    private void translatorUpdateRequest() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {getString(R.string.battery_email)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.transl_update_ask_email_title), getString(R.string.app_name), Locale.getDefault().getDisplayLanguage(), Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.transl_update_ask_email_message), getString(R.string.app_name), Locale.getDefault().getDisplayLanguage(), Locale.getDefault().getDisplayCountry(), ApkConfig.getApkVersionName(getApplicationContext())));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_activity_chooser)));
    }
    
    /**
     * Unbinding here, not in onPause, keeps the service connection open while the activity is only
     * in the background. It matches the bind done in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        unbindBatteryService();
    }
    
    /**
     * When the plugged state changes, this receiver refreshes only the last charging and
     * discharging labels, and only while the service is connected.
     */
    private void preparePluggedStateChangedReceiver() {
        // With no handler given to registerReceiver, onReceive runs on the main thread, so
        // runOnUiThread in the callback runs mUpdateLastTimes at once.
        mPluggedStateChangedReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                // Update info in UI if service (which elaborates info) is connected
                if (isServiceConnected())
                    runOnUiThread(mUpdateLastTimes);
            }
        };
        registerPluggedStateChangedReceiver();
    }
    
    /**
     * Handles every battery-changed broadcast. It updates both redrawers, the temperature,
     * voltage, health and technology labels, the plug-source radio buttons and their spoken
     * descriptions, and the level icon. It then refreshes the charging-time text when the service
     * is connected.
     */
    private void prepareMyBatteryReceiver() {
        mMyBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Change battery level, status (charging), etc...
                BatteryReadableInformation bi = new BatteryReadableInformation(context, intent);
                
                // BatteryReadableInformation turns the raw intent extras into the level, the plug
                // values, the status and the display strings used below.
                int level = bi.getLevel();
                // Only flagged devices that have not yet had a failed read use the file-based
                // level. All others keep the broadcast value.
                if (mMotorolaDevice && !mMotorolaPercentHackFailed)
                    level = getMotorolaHackedOnePercentLevel(level);
                
                // The values are pushed into both redrawers before they are run below.
                mUpdateBattery.setCharging(bi.isPlugged());
                mUpdateBattery.setPlugged(bi.getPlugged());
                mUpdateBattery.setStatus(bi.getStatus());
                mUpdateBattery.setLevel(level);
                mUpdateSmallBattery.setCharging(bi.isPlugged());
                mUpdateSmallBattery.setPlugged(bi.getPlugged());
                mUpdateSmallBattery.setStatus(bi.getStatus());
                mUpdateSmallBattery.setLevel(level);
                runOnUiThread(mUpdateBattery);
                runOnUiThread(mUpdateSmallBattery);
                
                ((TextView)findViewById(R.id.info_temp)).setText(bi.getTemperature());
                ((TextView)findViewById(R.id.info_volt)).setText(bi.getVoltage());
                ((TextView)findViewById(R.id.info_health)).setText(bi.getHealth());
                ((TextView)findViewById(R.id.info_tech)).setText(bi.getTechnology());
                
                // The same icon view was given to mUpdateSmallBattery in onCreate. Its image is
                // set here by plug type.
                ImageView batteryIco = findViewById(R.id.ind_level_icon);
                
                // The raw EXTRA_PLUGGED value is read again with -1 as the default. Only AC and
                // USB have their own cases; any other value, including 0, -1 or other plug kinds,
                // selects the battery radio button.
                switch(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    RadioButton rb = findViewById(R.id.radioAC);
                    rb.setChecked(true);
                    rb.setContentDescription(getString(R.string.bat_plugged_ac)+": "+getString(R.string.yes));
                    ((RadioButton)findViewById(R.id.radioUSB)).setContentDescription(getString(R.string.bat_plugged_usb)+": "+getString(R.string.no));
                    ((RadioButton)findViewById(R.id.radioBatt)).setContentDescription(getString(R.string.bat_unplugged)+": "+getString(R.string.no));
                    batteryIco.setImageResource(R.drawable.ic_ind_ac);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    rb = findViewById(R.id.radioUSB);
                    rb.setChecked(true);
                    rb.setContentDescription(getString(R.string.bat_plugged_usb)+": "+getString(R.string.yes));
                    ((RadioButton)findViewById(R.id.radioAC)).setContentDescription(getString(R.string.bat_plugged_ac)+": "+getString(R.string.no));
                    ((RadioButton)findViewById(R.id.radioBatt)).setContentDescription(getString(R.string.bat_unplugged)+": "+getString(R.string.no));
                    batteryIco.setImageResource(R.drawable.ic_ind_usb);
                    break;
                // Each branch checks one radio button and sets all three content descriptions, so
                // a screen reader gives a yes or no for every source.
                default:
                    rb = findViewById(R.id.radioBatt);
                    rb.setChecked(true);
                    rb.setContentDescription(getString(R.string.bat_unplugged)+": "+getString(R.string.yes));
                    ((RadioButton)findViewById(R.id.radioAC)).setContentDescription(getString(R.string.bat_plugged_ac)+": "+getString(R.string.no));
                    ((RadioButton)findViewById(R.id.radioUSB)).setContentDescription(getString(R.string.bat_plugged_usb)+": "+getString(R.string.no));
                    batteryIco.setImageResource(R.drawable.ic_ind_bat);
                    break;
                }
                
                // In case status changed we have to change "Charging/discharging for...".
                mCurrentStatusId = bi.getStatusId();
                // The status is saved before the runnable is scheduled, because mUpdateTimeInfo
                // reads mCurrentStatusId to pick the charging, discharging, full or unknown icon.
                if (isServiceConnected())
                    runOnUiThread(mUpdateTimeInfo);
            }
        };
        // Registering for the sticky battery broadcast makes the receiver run almost at once with
        // the last known state.
        registerMyBatteryReceiver();
    }
    
    /**
     * Reads the first line of the charge_counter file as an integer and uses it as the level.
     * Values above 115 count as a failed read. Values from 101 to 115 are clamped to 100, so 108
     * gives 100, and a value of 57 is returned as 57. Any failure sets mMotorolaPercentHackFailed
     * and returns supposedLevel, so later broadcasts skip the file.
     */
    private int getMotorolaHackedOnePercentLevel(int supposedLevel) {
        try (FileReader fReader = new FileReader("/sys/class/power_supply/battery/charge_counter");
            BufferedReader bReader = new BufferedReader(fReader)) {
            // readLine returns null for an empty file. Integer.valueOf(null) then throws
            // NumberFormatException, which the last catch handles.
            int charge_counter = Integer.valueOf(bReader.readLine());
            // 115 is above the 100 maximum to allow a small overshoot. The 101 to 115 range is
            // clamped below instead of being rejected.
            if (charge_counter > 115) { // 115 is a tolerance (maybe 110 is enough)
                mMotorolaPercentHackFailed = true;
                return supposedLevel;
            }
            else {
                if (charge_counter > 100)
                    charge_counter = 100;
                return charge_counter;
            }
        } catch (FileNotFoundException e) {
            // Should never happen
            mMotorolaPercentHackFailed = true;
            // FileNotFoundException is a subclass of IOException. It is caught first and handled
            // the same way as the broader case below.
            return supposedLevel;
        } catch (IOException | NumberFormatException e) {
            // A read error, or no number in the file
            mMotorolaPercentHackFailed = true;
            return supposedLevel;
        }
    }
    
    /** 
     * Register a broadcast receiver for plugged state changes.
     */
    private void registerPluggedStateChangedReceiver() {
        // The action string comes from BatteryService, so only broadcasts sent with that exact
        // action reach mPluggedStateChangedReceiver.
        IntentFilter filter = new IntentFilter(BatteryService.BROADCAST_PLUGGED_STATE_CHANGED);
        registerReceiver(mPluggedStateChangedReceiver, filter);
    }
    
    private void unregisterPluggedStateChangedReceiver() {
        unregisterReceiver(mPluggedStateChangedReceiver);
    }
    
    /**
     * Register a broadcast receiver for the battery updated.
     */
    private void registerMyBatteryReceiver() {
        // A new filter is built on each call. The receiver object itself is the one created in
        // prepareMyBatteryReceiver.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mMyBatteryReceiver, batteryLevelFilter);
    }
    
    /**
     * Called from onPause so battery broadcasts do not update views while the activity is in the
     * background.
     */
    private void unregisterMyBatteryReceiver() {
        unregisterReceiver(mMyBatteryReceiver);
    }
    
    /**
     * Both receivers are unregistered here and registered again in onResume, so the two calls stay
     * in pairs across pause and resume.
     */
    @Override
    protected void onPause() {
        unregisterMyBatteryReceiver();
        unregisterPluggedStateChangedReceiver();
        
        // Save if panel expanded
        Panel panel = findViewById(R.id.topPanel);
        SharedPreferences.Editor editor = mSpInternal.edit();
        // Saving isOpen here is what onCreate reads as panel_expanded the next time the activity
        // is created.
        editor.putBoolean("panel_expanded", panel.isOpen());
        editor.commit();
        
        // Cancelling removes any info toast still showing, so it does not appear over another
        // screen.
        mInfoToast.cancel();
        
        super.onPause();
    }
    
    /**
     * Settings load first, so the colours are set before the battery receiver's immediate sticky
     * delivery redraws the batteries.
     */
    @Override
    protected void onResume() {
        loadSettings();
        
        registerMyBatteryReceiver();
        registerPluggedStateChangedReceiver();
        
        // Called on each resume in addition to the bind in onCreate. What the subclass does on
        // repeated binds depends on its own code.
        bindBatteryService();
        
        super.onResume();
    }
    
    /**
     * Each colour preference is stored as a string and parsed to an int id. The defaults are "3"
     * for charging, "0" for discharging, "1" for warning and "2" for low. A stored value that is
     * not an integer string makes parseInt throw NumberFormatException. Both redrawers get the
     * same four ids.
     */
    private void loadSettings() {
        // Battery
        mUpdateBattery.setColorChargingId(Integer.parseInt(mPreferences.getString("color_charging", "3")));
        mUpdateBattery.setColorDischargingId(Integer.parseInt(mPreferences.getString("color_discharging", "0")));
        mUpdateBattery.setColorWarningId(Integer.parseInt(mPreferences.getString("color_warning", "1")));
        mUpdateBattery.setColorLowId(Integer.parseInt(mPreferences.getString("color_low", "2")));
        // Battery small
        mUpdateSmallBattery.setColorChargingId(Integer.parseInt(mPreferences.getString("color_charging", "3")));
        mUpdateSmallBattery.setColorDischargingId(Integer.parseInt(mPreferences.getString("color_discharging", "0")));
        mUpdateSmallBattery.setColorWarningId(Integer.parseInt(mPreferences.getString("color_warning", "1")));
        mUpdateSmallBattery.setColorLowId(Integer.parseInt(mPreferences.getString("color_low", "2")));
    }
    
    /**
     * Only passes the call to the superclass. The panel state is kept in preferences in onPause,
     * not in this Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Returning true makes the inflated mainmenu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }
    
    /**
     * The menu ids settings, about and language are matched here. An unmatched id is still
     * reported as handled, because the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.settings) {
            Intent i = getPreferencesIntent();
            startActivity(i);
        } else if (itemId == R.id.about) {
            showDialog(DIALOG_ABOUT);
        } else if (itemId == R.id.language) {
            showDialog(DIALOG_TRANSLATIONS);
        }
        return true;
    }

    /**
     * Under the managed-dialog API this runs only the first time an id is shown, and the dialog is
     * then reused. Text formatted by the create* methods therefore keeps the values from that
     * first call. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        
        switch(id) {
        case DIALOG_ABOUT:
            dialog = createAboutDialog();
            break;
        case DIALOG_TRANSLATIONS:
            dialog = createTranslationsDialog();
            break;
        case DIALOG_FIRST_RUN:
            dialog = createFirstRunDialog();
            break;
        case DIALOG_RATE:
            dialog = createRateDialog();
            break;
        case DIALOG_TRANSL_ASK:
            dialog = createTranslationsAskDialog();
            break;
        case DIALOG_TRANSL_UPDATE_ASK:
            dialog = createTranslationsUpdateAskDialog();
            break;
        default:
            dialog = null;
        }
        
        return dialog;
    }
    
    /**
     * Formats the welcome and notice texts with the app name into the dialog_first_run layout. The
     * OK button cancels the dialog.
     */
    protected AlertDialog createFirstRunDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_first_run,
                                       null);
        ((TextView)layout.findViewById(R.id.textWelcomeText)).setText(String.format(getString(R.string.first_run_welcome_text), getString(R.string.app_name)));
        ((TextView)layout.findViewById(R.id.textImportantNoticeText)).setText(String.format(getString(R.string.first_run_important_text), getString(R.string.app_name)));
        builder.setTitle(getString(R.string.first_run_title))
               .setView(layout)
               .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                        // cancel() also dismisses the dialog. It differs from dismiss() only in
                        // calling a cancel listener, and none is set here.
                        di.cancel();
                    }
               });
        return builder.create();
    }
    
    /**
     * Fills the about layout with the app and company names, the APK version, and the
     * language–translator list with the contact address. It then lets subclasses add views through
     * addAdditionalControlsToAboutLayout before the dialog is built.
     */
    protected AlertDialog createAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
            }
        });
        builder.setTitle(getString(R.string.aboutTitle));
        
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        // The dialog sizes the view through setView.
        View aboutLayout = inflater.inflate(R.layout.dialog_about, null);
        
        ((TextView)aboutLayout.findViewById(R.id.textAppTitle)).setText(String.format(getString(R.string.about_app_plus_author), getString(R.string.app_name), getString(R.string.company_name)));
        builder.setView(aboutLayout);
        ((TextView)aboutLayout.findViewById(R.id.textVersionTxt)).setText(ApkConfig.getApkVersionName(getApplicationContext()));
        ((TextView)aboutLayout.findViewById(R.id.textAboutText)).setText(String.format(getString(R.string.about_text), getLanguageAndTranslatorList(), getString(R.string.battery_email)));
        
        // Adds additional controls
        addAdditionalControlsToAboutLayout(aboutLayout);
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        
        return builder.create();
    }
    
    /**
     * Shows the comma-separated list of translated languages from getLanguageList, together with
     * the app name and contact address, in the dialog_translations layout.
     */
    protected AlertDialog createTranslationsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
            }
        });
        builder.setTitle(getString(R.string.translations_title));
        
        LayoutInflater inflater = getLayoutInflater();
        View translationsLayout = inflater.inflate(R.layout.dialog_translations, null);
        
        ((TextView)translationsLayout.findViewById(R.id.textTranslationsText)).setText(String.format(getString(R.string.translations_needed), getString(R.string.app_name), getLanguageList(), getString(R.string.battery_email)));
        
        builder.setView(translationsLayout);
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        
        return builder.create();
    }
    
    /**
     * Each button both dismisses the dialog and updates the rate keys in spInternal. Back is
     * allowed because the dialog is cancelable, and it changes no key, so the prompt can appear
     * again on the next onStart.
     */
    protected AlertDialog createRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // OK sets the never flag before calling rateApp, so the prompt is stopped whatever rateApp
        // does.
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverRate();
                rateApp();
            }
        });
        // The neutral button is the "ask later" choice: delayRateAsk moves the timestamp so the
        // prompt returns one day later.
        builder.setNeutralButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayRateAsk();
            }
        });
        // Never only sets the flag. It does not open the rating screen.
        builder.setNegativeButton(getString(R.string.dialog_never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverRate();
            }
        });
        builder.setTitle(String.format(getString(R.string.rate_app_title), getString(R.string.app_name)));
        builder.setMessage(String.format(getString(R.string.rate_app_message), getString(R.string.app_name)));
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        
        return builder.create();
    }
    
    /**
     * The message names the default locale's display language. The buttons call neverTranslAsk
     * with translatorRequest, delayTranslAsk, or neverTranslAsk on its own.
     */
    protected AlertDialog createTranslationsAskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // As with the rate dialog, accepting also stops future translation prompts before the
        // email chooser opens.
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverTranslAsk();
                translatorRequest();
            }
        });
        // A delay stores a timestamp that makes the prompt come back after TRANSL_ASK_DELAY, which
        // is two days.
        builder.setNeutralButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayTranslAsk();
            }
        });
        // This button only sets the flag. Back changes nothing, so the prompt may return on the
        // next onStart.
        builder.setNegativeButton(getString(R.string.dialog_never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverTranslAsk();
            }
        });
        builder.setTitle(getString(R.string.transl_ask_title));
        builder.setMessage(String.format(getString(R.string.transl_ask_message), Locale.getDefault().getDisplayLanguage()));
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        
        return builder.create();
    }
    
    /**
     * Reuses the transl_ask_title title, with the update message. Its buttons act on the
     * transl_update_ask keys in the same way as the translation-ask dialog.
     */
    protected AlertDialog createTranslationsUpdateAskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverTranslUpdateAsk();
                translatorUpdateRequest();
            }
        });
        builder.setNeutralButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayTranslUpdateAsk();
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_never), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                neverTranslUpdateAsk();
            }
        });
        builder.setTitle(getString(R.string.transl_ask_title));
        builder.setMessage(String.format(getString(R.string.transl_update_ask_message), Locale.getDefault().getDisplayLanguage()));
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        
        return builder.create();
    }
    
    /**
     * Empty hook called by createAboutDialog after its texts are set. Subclasses may override it
     * to add views to the about layout.
     */
    protected void addAdditionalControlsToAboutLayout(View aboutLayout) {}
    
    /**
     * Joins listLanguages with ", ". For example, three entries A, B and C give "A, B, C", and an
     * empty array gives an empty string.
     */
    private String getLanguageList() {
        String[] languages = getResources().getStringArray(R.array.listLanguages);
        StringBuilder result = new StringBuilder();
        if (languages.length > 0) {
            result.append(languages[0]);
            for (int i=1; i<languages.length; i++) {
                result.append(", ");
                result.append(languages[i]);
            }
        }
        return result.toString();
    }
    
    /**
     * Pairs listLanguages with listTranslators by index, one "language - translator" per line. For
     * example, two entries give "A - X\nB - Y". If the arrays differ in length, the
     * translations_problem string is returned instead. Empty arrays give an empty string.
     */
    private String getLanguageAndTranslatorList() {
        String ret = getString(R.string.translations_problem);
        String[] languages = getResources().getStringArray(R.array.listLanguages);
        String[] translators = getResources().getStringArray(R.array.listTranslators);
        if (languages.length != translators.length)
            return ret;
        
        // The length check above guarantees that translators[i] exists for every index used below.
        StringBuilder result = new StringBuilder();
        if (languages.length > 0) {
            result.append(languages[0]).append(" - ").append(translators[0]);
            for (int i=1; i<languages.length; i++) {
                result.append("\n");
                result.append(languages[i]).append(" - ").append(translators[i]);
            }
        }
        return result.toString();
    }
    
    /**
     * The public methods that take a View are in the form used for click handlers, whether wired
     * by layout onClick attributes or by other code.
     */
    public void showRateApp(View view) {
        rateApp();
    }
    
    /**
     * Uses the shared static intent, so the system screen opens in its own task.
     */
    public void showBattUse(View view) {
        startActivity(mPowerUsageSummaryIntent);
    }
    
    public void showOptionsMenu(View view) {
        openOptionsMenu();
    }
    
    public void showAboutWindow(View view) {
        showDialog(DIALOG_ABOUT);
    }
    
    public void showTranslationsWindow(View view) {
        showDialog(DIALOG_TRANSLATIONS);
    }
    
    /**
     * Maps the clicked view, either an icon or its text, to a message built from the current label
     * text and content description. That message is shown on the shared mInfoToast. Ids not listed
     * here do nothing.
     */
    public void showToast(View view) {
        int viewId = view.getId();
        // The level icon's content description is expected to be set elsewhere. If it is null,
        // toString() throws NullPointerException.
        if (viewId == R.id.ind_level_icon) {
            MessageBox m = new MessageBox(this, "", ((ImageView)findViewById(R.id.ind_level_icon)).getContentDescription().toString());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_temp_icon || viewId == R.id.info_temp) {
            MessageBox m = new MessageBox(this, "", getString(R.string.status_temperature) + ": " + ((TextView)findViewById(R.id.info_temp)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_volt_icon || viewId == R.id.info_volt) {
            MessageBox m = new MessageBox(this, "", getString(R.string.status_voltage) + ": " + ((TextView)findViewById(R.id.info_volt)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_health_icon || viewId == R.id.info_health) {
            MessageBox m = new MessageBox(this, "", getString(R.string.status_health) + ": " + ((TextView)findViewById(R.id.info_health)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_tech_icon || viewId == R.id.info_tech) {
            MessageBox m = new MessageBox(this, "", getString(R.string.status_technology) + ": " + ((TextView)findViewById(R.id.info_tech)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_charg_from_icon || viewId == R.id.info_charg_from || viewId == R.id.info_charg_from_icon_toppanel || viewId == R.id.info_charg_from_toppanel) { //toppanel
            // The main-screen and top-panel views for charging time both show the top panel's
            // description and text. mUpdateTimeInfo sets the longer form there.
            MessageBox m = new MessageBox(this, "", ((TextView)findViewById(R.id.info_charg_from_icon_toppanel)).getContentDescription() + ":\n" + ((TextView)findViewById(R.id.info_charg_from_toppanel)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_time_left_icon || viewId == R.id.info_time_left || viewId == R.id.info_time_left_icon_toppanel || viewId == R.id.info_time_left_toppanel) { //toppanel
            MessageBox m = new MessageBox(this, "", ((TextView)findViewById(R.id.info_time_left_icon_toppanel)).getContentDescription() + ":\n" + ((TextView)findViewById(R.id.info_time_left_toppanel)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_last_discharging_icon || viewId == R.id.info_last_discharging) {
            MessageBox m = new MessageBox(this, "", ((TextView)findViewById(R.id.info_last_discharging_icon)).getContentDescription() + ":\n" + ((TextView)findViewById(R.id.info_last_discharging)).getText());
            m.showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_last_charging_icon || viewId == R.id.info_last_charging) {
            MessageBox m = new MessageBox(this, "", ((TextView)findViewById(R.id.info_last_charging_icon)).getContentDescription() + ":\n" + ((TextView)findViewById(R.id.info_last_charging)).getText());
            m.showOnMyToast(mInfoToast);
        }
    }
    
    /**
     * Builds a one-line debug summary from the est_* keys at index 0. The line holds a bracketed
     * index, the status name, the start date and the level. For example, a stored status CHARGING
     * and level 57 give "[0] CHARGING, <date>, 57" followed by a newline.
     */
    private String pluggedStateQueueInfo() {
        String ret = "";
        
        // only one item
        for (int i=0; i<1; i++) {
            // The defaults are UNKNOWN status, epoch 0 for the date and -1 for the level, so
            // missing keys still produce a line.
            int state = mSpInternal.getInt("est_status"+i, BatteryManager.BATTERY_STATUS_UNKNOWN);
            Date date = new Date(mSpInternal.getLong("est_date_from"+i, 0));
            int level = mSpInternal.getInt("est_level_from"+i, -1);
            
            ret+="["+i+"] ";
            switch(state) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                ret+="UNKNOWN, ";
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ret+="CHARGING, ";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                ret+="DISCHARGING, ";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                ret+="NOT CHARGING, ";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                ret+="FULL, ";
                break;
            default:
                // Any status code not matched above falls here.
                ret+="UNSPECIFIED";
            }
            ret+=date.toString()+", ";
            ret+=level+"";
            ret+="\n";
        }
        return ret;
    }
    
    /**
     * Shows pluggedStateQueueInfo in a titled MessageBox.
     */
    public void testInfo(View view) {
        String message = pluggedStateQueueInfo();
        MessageBox m = new MessageBox(this, "Test info", message);
        m.show();
    }
    
    /**
     * Abstract hooks for subclasses. getPreferencesIntent is started from the settings menu item.
     */
    protected abstract Intent getPreferencesIntent();
    /**
     * Must set mServiceIntent, because onCreate calls startService with it right after this call.
     */
    protected abstract void setServiceIntent();
    /**
     * Called from onCreate and onResume. unbindBatteryService is called from onDestroy.
     */
    protected abstract void bindBatteryService();
    protected abstract void unbindBatteryService();
    /**
     * Called from the rate dialog's OK button and from showRateApp.
     */
    protected abstract void rateApp();
    /**
     * Called inside mUpdateTimeInfo's try block, so a throw from it leads to the unknown text and
     * a scheduled retry.
     */
    protected abstract TimeEstimator getEstimator();
    /**
     * The two last-info getters are called inside mUpdateLastTimes's try block, where any
     * exception starts a retry.
     */
    protected abstract StatusTimeInfo getLastDischargingInfo();
    protected abstract StatusTimeInfo getLastChargingInfo();
    /**
     * Checked before either runnable is scheduled from a broadcast, so nothing is asked of the
     * service before it connects.
     */
    protected abstract boolean isServiceConnected();
    /**
     * Receives the seek bar and the test checkbox state from onProgressChanged, not the seek bar's
     * own fromUser flag.
     */
    protected abstract void testOnReceive(SeekBar seekBar, boolean fromUser);
    
    /** Auxiliar function to elaborate the interface when the service can't provide info (such as "Unknown" for "Charging/Discharging for...")
     *  This can happen usually when the service is just started. */
    protected final Runnable mUpdateTimeInfo = new Runnable() {
        
        // There is one counter per runnable instance, shared between broadcast-triggered runs and
        // delayed retries. A success resets it to 0, and each failure adds one.
        private int mCounter = 0;
        
        // First sets both charging-status icons and their descriptions from mCurrentStatusId.
        // NOT_CHARGING uses the discharging icon with its own description. It then asks the
        // estimator for the short and long texts for elapsed time, percent, speed and time left.
        public void run() {
            final TextView info = findViewById(R.id.info_charg_from);
            final TextView icon = findViewById(R.id.info_charg_from_icon);
            final TextView infoTop = findViewById(R.id.info_charg_from_toppanel); //toppanel
            final TextView iconTop = findViewById(R.id.info_charg_from_icon_toppanel); //toppanel
            Context context = getApplicationContext();
            
            // Every branch sets the main-screen and top-panel icon the same way. The description
            // fills the status_charging_discharging_for format with the status name.
            switch (mCurrentStatusId) {
                case BatteryManager.BATTERY_STATUS_CHARGING: {
                    icon.setBackgroundResource(R.drawable.info_l_charg);
                    icon.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_charging)));
                    iconTop.setBackgroundResource(R.drawable.info_l_charg); //toppanel
                    iconTop.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_charging))); //toppanel
                    break;
                }
                case BatteryManager.BATTERY_STATUS_DISCHARGING: {
                    icon.setBackgroundResource(R.drawable.info_l_discharg);
                    icon.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_discharging)));
                    iconTop.setBackgroundResource(R.drawable.info_l_discharg); //toppanel
                    iconTop.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_discharging))); //toppanel
                    break;
                }
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
                    icon.setBackgroundResource(R.drawable.info_l_discharg);
                    icon.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_not_charging)));
                    iconTop.setBackgroundResource(R.drawable.info_l_discharg); //toppanel
                    iconTop.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_not_charging))); //toppanel
                    break;
                }
                case BatteryManager.BATTERY_STATUS_FULL: {
                    icon.setBackgroundResource(R.drawable.info_l_full);
                    icon.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_full)));
                    iconTop.setBackgroundResource(R.drawable.info_l_full); //toppanel
                    iconTop.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_full))); //toppanel
                    break;
                }
                // UNKNOWN and any unlisted status share the unknown icon and description.
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                default: {
                    icon.setBackgroundResource(R.drawable.info_l_unknown);
                    icon.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_unknown)));
                    iconTop.setBackgroundResource(R.drawable.info_l_unknown); //toppanel
                    iconTop.setContentDescription(String.format(BatteryActivity.this.getString(R.string.status_charging_discharging_for), BatteryActivity.this.getString(R.string.bat_status_unknown))); //toppanel
                }
            }
            
            // Any exception from the estimator or the text formatting shows the unknown texts in
            // place of the estimates.
            try {
                TextTools tt = new TextTools(context);
                Date now = new Date();
                // The short forms go to the main labels and the long forms to the top-panel
                // labels, so both show the same estimator at the same instant.
                TimeEstimator estimator = getEstimator();
                info.setText(tt.getChargingInfoTimeFromVShort(estimator, now) + tt.getChargingInfoFromPercentAndVelocityInfoVShort(estimator));
                infoTop.setText(tt.getChargingInfoTimeFrom(estimator, now) + tt.getChargingInfoFromPercentAndVelocityInfo(estimator)); //toppanel
                TextView infoTimeLeft = findViewById(R.id.info_time_left);
                TextView infoTimeLeftTop = findViewById(R.id.info_time_left_toppanel); //toppanel
                infoTimeLeft.setText(tt.getChargingInfoTimeLeftVShort(estimator, now));
                infoTimeLeftTop.setText(tt.getChargingInfoTimeLeft(estimator, now)); //toppanel
                // Resetting on success gives the next failure a fresh set of five retries.
                mCounter = 0;
            } catch (Exception e) {
                // Delays grow by 5 seconds per failure: 5, 10, 15, 20 and 25 seconds, about 75
                // seconds in all. On the sixth failure in a row the counter is 6 and no retry is
                // posted.
                mCounter++;
                info.setText(context.getString(R.string.info_unknown));
                infoTop.setText(context.getString(R.string.info_unknown)); //toppanel
                TextView infoTimeLeft = findViewById(R.id.info_time_left);
                infoTimeLeft.setText(getString(R.string.info_time_unknown));
                TextView infoTimeLeftTop = findViewById(R.id.info_time_left_toppanel); //toppanel
                infoTimeLeftTop.setText(getString(R.string.info_time_unknown));
                // retry up to 5 times, waiting 5 seconds longer each time
                if (mCounter <= 5)
                    info.postDelayed(this, mCounter*5000);
            }
        }
    };
    
    /** Auxiliar function to elaborate the interface when service can't provide info (such as "Unknown" for last charging/discharging info)
     *  This can happen usually when is the service is just started. */
    protected final Runnable mUpdateLastTimes = new Runnable() {
        
        // Works the same way as mUpdateTimeInfo's counter, but only for the last charging and last
        // discharging labels.
        private int mCounter = 0;
        
        // Formats the last discharging and last charging periods with
        // TextTools.getLastChargingInfo. If either getter or the formatting throws, both labels
        // show the unknown text and the run is retried.
        public void run() {
            TextView infoLastCharging = findViewById(R.id.info_last_charging);
            TextView infoLastDischarging = findViewById(R.id.info_last_discharging);
            Context context = getApplicationContext();
            
            // Both labels are updated only after both getters succeed. If either one throws, both
            // labels show unknown.
            try {
                TextTools tt = new TextTools(context);
                StatusTimeInfo lastDischarging = getLastDischargingInfo();
                StatusTimeInfo lastCharging = getLastChargingInfo();
                infoLastDischarging.setText(tt.getLastChargingInfo(lastDischarging));
                infoLastCharging.setText(tt.getLastChargingInfo(lastCharging));
                mCounter = 0;
            } catch (Exception e) {
                // The retry is posted on a label view, so it runs on the UI thread with the same
                // 5, 10, 15, 20 and 25 second delays as mUpdateTimeInfo.
                mCounter++;
                infoLastDischarging.setText(context.getString(R.string.info_unknown));
                infoLastCharging.setText(context.getString(R.string.info_unknown));
                // retry up to 5 times, waiting 5 seconds longer each time
                if (mCounter <= 5)
                    infoLastDischarging.postDelayed(this, mCounter*5000);
            }
        }
    };
    
    /**
     * Lets the test seek bar drive both battery drawings directly. The level comes from the bar's
     * current progress, and the redrawers then run, much like the battery receiver's update. The
     * remaining test handling is passed to the subclass.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        boolean checked = ((CheckBox)findViewById(R.id.checkTest)).isChecked();
        mUpdateBattery.setLevel(seekBar.getProgress());
        mUpdateSmallBattery.setLevel(seekBar.getProgress());
        runOnUiThread(mUpdateBattery);
        runOnUiThread(mUpdateSmallBattery);
        // The checkbox state read above is passed as the second argument in place of this method's
        // fromUser.
        testOnReceive(seekBar, checked);
    }

    /**
     * Touch start and stop are not used; only progress changes update the drawing.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}
}
