/*
 * Shows live battery state: it reads system battery broadcasts and passes level, plug state and
 * text labels to two battery views and several text fields, then fills time estimates from stats
 * that subclasses supply. onCreate builds both receivers, onResume registers them and onPause
 * unregisters them. Each battery broadcast stores currentState before posting updateRunnable,
 * which reads it. onStart uses timestamps and flags kept in the "spInternal" preferences to show
 * at most one prompt (rating, translation or translation update), and each Yes/Later/No dialog
 * writes a "never" flag or a snoozed timestamp back into those preferences. Subclasses supply
 * intents, stats, layout refreshes and the options menu through the abstract members.
 */
package app.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.lorvonix.batteryindicator.BatteryView
import app.activity.BaseActivity
import app.crashreport.InitializeCrashReportingParams
import app.crashreport.InitializeCrashReportingUseCase
import events.BatteryEventBus
import events.BatteryEventLifecycle
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.miscwidgets.interpolator.EasingType
import org.miscwidgets.interpolator.ExpoInterpolator
import org.miscwidgets.widget.Panel
import app.ui.StoreLinks
import tracking.EventSender
import translation.LanguageRegistry
import translation.LocaleInfo

/**
 * Subclasses implement the abstract hooks and must make launchIntent non-null by the time onCreate
 * starts the foreground service, or the !! there throws. This base class owns the receivers, the
 * internal preferences and all prompt dialogs.
 */
abstract class BatteryInfoActivity : BaseActivity() {

    /**
     * Holds the last BatteryManager status taken from a battery broadcast. It stays UNKNOWN until
     * the first broadcast arrives, so updateRunnable shows the unknown-level label until then.
     */
    protected var currentState: Int = BatteryManager.BATTERY_STATUS_UNKNOWN
    protected lateinit var mPreferences: SharedPreferences
    /**
     * mPreferences holds user settings such as the battery colours. mSpInternal is the private
     * "spInternal" file for flags and timestamps: panel state, first run, prompt ask times and the
     * never_* answers.
     */
    protected lateinit var mSpInternal: SharedPreferences

    /**
     * Both receivers stay null until onCreate creates them, so registering them in onResume
     * depends on onCreate having run first.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    private var pluggedReceiver: BroadcastReceiver? = null
    /**
     * The battery receiver gives the large and the small updater the same values on each
     * broadcast, then runs both through runOnUiThread.
     */
    protected lateinit var mUpdateBattery: BatteryIconUpdater
    protected lateinit var mUpdateSmallBattery: BatteryTextUpdater
    /**
     * Set once in onCreate from Build.MANUFACTURER, compared case-insensitively. Only the battery
     * receiver reads it, to decide whether to try the charge counter file.
     */
    protected var motorolaDevice: Boolean = false
        private set
    /**
     * Becomes true on the first failed charge-counter read. From then on the battery receiver uses
     * the intent's level for the life of this activity instance.
     */
    protected var motoHackFailed: Boolean = false
        private set
    /**
     * Obtained at the start of onCreate because the panel handles, plug icons and level-label
     * backgrounds all read resource ids from it. Each of those calls passes 0 as the default for a
     * missing attribute.
     */
    protected lateinit var mThemeAttrs: TypedArray
    /**
     * Reset at each onStart and set when a prompt is shown, so the rating, translation and
     * translation-update checks show at most one dialog per start.
     */
    private var dialogShown = false
    /**
     * Passed to ContextCompat.startForegroundService in onCreate.
     */
    var launchIntent: Intent? = null

    /**
     * Built lazily on the first menu request, then reused.
     */
    private var optionsMenu: BasePopupMenu? = null
    /**
     * Created in onCreate; onDestroy clears every callback and message posted to it.
     */
    protected lateinit var mHandler: Handler

    protected abstract fun releaseResources()

    protected abstract fun getAboutIntent(): Intent
    protected abstract fun getLikeIntent(): Intent
    protected abstract fun getSettingsIntent(): Intent
    protected abstract fun updateLayout()
    protected abstract fun setupViews()
    protected abstract fun getBatteryStats(): ChargeEstimate
    protected abstract fun getDischargeStats(): ChargeRecord
    protected abstract fun getChargeTimeStats(): ChargeRecord
    protected abstract fun isActivityVisible(): Boolean
    protected abstract fun createOptionsMenu(): BasePopupMenu

    abstract fun showTranslationsWindow(view: View)

    /**
     * One toast instance reused by every hint, so a new hint goes through the same toast. onPause
     * cancels it.
     */
    protected lateinit var mInfoToast: Toast

    private val initializeCrashReporting: InitializeCrashReportingUseCase by inject()

    private val eventSender: EventSender by inject()

    /**
     * Scoped as a ViewModel, so the same event bus outlives configuration changes. It receives the
     * Paused and Resumed lifecycle events.
     */
    private val batteryEventBus: BatteryEventBus by viewModel()

    /**
     * Called when the activity is first created.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The steps below depend on their order: theme attributes first, then preferences, the
        // content view, the panel, views, updaters and receivers, and last the restored panel
        // state and the event observer.
        super.onCreate(savedInstanceState)

        // Read before anything else, because applyPanelHandles and the receivers read theme
        // resource ids from this array.
        mThemeAttrs = obtainStyledAttributes(R.styleable.ThemeAttributes)

        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread.
        mHandler = Handler()

        // Private file for internal flags and timestamps, kept apart from the default preferences
        // that hold user settings.
        mSpInternal = getSharedPreferences("spInternal", Context.MODE_PRIVATE)
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        motorolaDevice = Build.MANUFACTURER.equals("motorola", ignoreCase = true)
        // commit = true writes synchronously, so the moto_mode flag is on disk before onCreate
        // continues.
        mSpInternal.edit(commit = true) {
            putBoolean("moto_mode", motorolaDevice)
        }

        // Must run before any findViewById below, which would return null without the inflated
        // layout.
        setContentView(R.layout.main)

        val panel = findViewById<Panel>(R.id.panel)
        // The panel's opened distance depends on the current orientation and is reapplied on each
        // recreation after a rotation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            panel.setOpenedPanelDistFromBottom(39)
        } else {
            panel.setOpenedPanelDistFromBottom(59)
        }

        // Installs the state-aware handle drawables before the panel can be opened.
        applyPanelHandles(panel)

        findViewById<View>(R.id.main_view).requestFocus()

        // Created with empty text; each hint later passes this shared toast to
        // MessageDialog.showToast.
        mInfoToast = Toast.makeText(this, "", Toast.LENGTH_LONG)

        val controlsView = findViewById<View>(R.id.control_view)
        val vto = controlsView.viewTreeObserver
        // The listener gets the control view and this activity and fires on each global layout
        // pass of that view.
        vto.addOnGlobalLayoutListener(PanelLayoutListener(controlsView, this))

        // Subclass view setup runs after the layout and panel exist but before the battery
        // updaters are attached.
        setupViews()

        val interpolator = ExpoInterpolator(EasingType.Type.OUT)
        panel.setInterpolator(interpolator)

        val batteryView = findViewById<BatteryView>(R.id.batteryView)
        // Each BatteryView gets its updater as its redrawer, and the battery receiver also posts
        // that same updater.
        mUpdateBattery = BatteryIconUpdater(this, batteryView)
        batteryView.setBatteryRedrawer(mUpdateBattery)

        val smallBatteryView = findViewById<BatteryView>(R.id.statusBatteryView)
        val smallBatteryLayout = findViewById<View>(R.id.statusImageView)
        mUpdateSmallBattery = BatteryTextUpdater(this, smallBatteryView, smallBatteryLayout)
        smallBatteryView.setBatteryRedrawer(mUpdateSmallBattery)

        // The receiver is only built here; it is registered in onResume, so broadcasts are not
        // handled before the first resume.
        createBatteryReceiver()

        // launchIntent!! throws if no subclass has set it by this point.
        ContextCompat.startForegroundService(this, launchIntent!!)
        updateLayout()
        createPluggedReceiver()

        // Defaults to true, so on first launch the panel opens. onPause saves the real state under
        // the same key.
        if (mSpInternal.getBoolean("panel_expanded", true)) {
            panel.setOpen(true, true)
        }

        // Called last, so any event delivered here finds the views and updaters already set up.
        observeBatteryEvents()
    }


    /**
     * Maps each dialog id from the companion object to its builder. With the managed-dialog API,
     * Activity calls this once per id and reuses the dialog on later showDialog calls. An unknown
     * id returns null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == okDialogId) {
            return buildOkDialog()
        } else if (id == rateDialogId) {
            return buildRateDialog()
        } else if (id == translDialogId) {
            return buildTranslDialog()
        } else if (id == translUpdateDialogId) {
            return buildTranslUpdateDialog()
        } else if (id == mirrorDialogId) {
            return buildMirrorDialog()
        } else if (id == myjumpDialogId) {
            return buildMyjumpDialog()
        } else if (id == compassDialogId) {
            return buildCompassDialog()
        } else if (id == alarmsDialogId) {
            return buildAlarmsDialog()
        } else if (id == speedometerDialogId) {
            return buildSpeedometerDialog()
        } else if (id == nightmodeDialogId) {
            return buildNightmodeDialog()
        } else if (id == handwriteDialogId) {
            return buildHandwriteDialog()
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the subclass cleanup, then drops any pending Handler posts so none of them run
        // after destruction.
        releaseResources()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware menu key opens the same popup as the on-screen button and consumes the
        // event; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showPopupMenu()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        // Both receivers are unregistered here and registered again in onResume, so no battery
        // updates reach the views while the activity is paused.
        unregisterBatteryReceiver()
        unregisterPluggedReceiver()

        val panel = findViewById<Panel>(R.id.panel)
        // Saves whether the panel is open, so onCreate can restore it on the next launch.
        mSpInternal.edit(commit = true) {
            putBoolean("panel_expanded", panel.isOpen())
        }
        // Cancels a hint still on screen so it does not stay after the user leaves.
        mInfoToast.cancel()

        batteryEventBus.onLifecycleEvent(BatteryEventLifecycle.Paused)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Colours are reloaded at every resume, so changes made in the settings screen apply on
        // return.
        loadColorPreferences()

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the views refresh without waiting for a change.
        registerBatteryReceiver()
        registerPluggedReceiver()

        updateLayout()

        batteryEventBus.onLifecycleEvent(BatteryEventLifecycle.Resumed)

        // Crash-reporting setup runs on every resume with the flag true and the
        // CrashReportingCallback.
        initializeCrashReporting.execute(InitializeCrashReportingParams(true), CrashReportingCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Puts a fixed string entry into the bundle before the superclass saves the view state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Each start begins with no prompt shown; the checks below set this flag so later checks
        // skip.
        dialogShown = false

        // A zero value means this is the first start: the current time is stored once and the
        // first-run event is sent once.
        val firstRunTime = mSpInternal.getLong("first_run_time", 0)
        if (firstRunTime == 0L) {
            val now = System.currentTimeMillis()
            mSpInternal.edit(commit = true) {
                putLong("first_run_time", now)
            }
            sendFirstRunEvent()
        }

        // This value is read before the zero check writes a time, so on the very first start it is
        // still 0 and the rating prompt cannot show until a later start.
        val rateAskLastTime = mSpInternal.getLong("rate_ask_last_time", 0)
        if (rateAskLastTime == 0L) {
            val askTime = System.currentTimeMillis()
            mSpInternal.edit(commit = true) {
                putLong("rate_ask_last_time", askTime)
            }
        }

        val neverRate = mSpInternal.getBoolean("never_rate", false)

        // The rating prompt is the first check; if it shows, dialogShown blocks both translation
        // prompts on this start.
        if (!neverRate) {
            if (rateAskLastTime != 0L) {
                val diff = System.currentTimeMillis() - rateAskLastTime
                // Example: the stored time is 5 days ago and rateAskInterval is 4 days, so 5d > 4d
                // and the dialog shows. At 3 days ago nothing happens.
                if (diff > rateAskInterval) {
                    dialogShown = true
                    showDialog(rateDialogId)
                }
            }
        }

        // Builds the device locale from language and country, which is then used to ask the
        // registry for a matching translation.
        val locale = LocaleInfo(Locale.getDefault().language, Locale.getDefault().country)

        val translAskLastTime = mSpInternal.getLong("transl_ask_last_time", 0)
        if (translAskLastTime == 0L) {
            val askTime = System.currentTimeMillis()
            mSpInternal.edit(commit = true) {
                putLong("transl_ask_last_time", askTime)
            }
        }

        val neverTransl = mSpInternal.getBoolean("never_transl_ask", false)

        // Checked only when no earlier prompt showed on this start and the user has not answered
        // No or Yes before.
        if (!dialogShown && !neverTransl) {
            if (translAskLastTime != 0L) {
                val diff = System.currentTimeMillis() - translAskLastTime
                if (diff > translAskInterval) {
                    val isVariantAvailable = LanguageRegistry
                            .instance().hasTranslation(locale.toCode())
                    // When a translation already exists, the ask time is pushed forward instead of
                    // asking. Example: stored = now − 9d + 14d = now + 5d, so diff is negative for
                    // 5 days and exceeds 9d only 14 days from now. The dialog shows only when no
                    // translation exists.
                    if (isVariantAvailable) {
                        mSpInternal.edit(commit = true) {
                            putLong("transl_ask_last_time", System.currentTimeMillis() - translAskInterval + translAskRetryDelay)
                        }
                    } else {
                        dialogShown = true
                        showDialog(translDialogId)
                    }
                }
            }
        }

        val translUpdateAskLastTime = mSpInternal.getLong("transl_update_ask_last_time", 0)
        if (translUpdateAskLastTime == 0L) {
            val askTime = System.currentTimeMillis()
            mSpInternal.edit(commit = true) {
                putLong("transl_update_ask_last_time", askTime)
            }
        }

        val neverTranslUpdate = mSpInternal.getBoolean("never_transl_update_ask", false)

        // The update prompt uses the same 9-day interval but asks about the registry's current
        // language rather than the device locale.
        if (!dialogShown && !neverTranslUpdate) {
            if (translUpdateAskLastTime != 0L) {
                val diff = System.currentTimeMillis() - translUpdateAskLastTime
                if (diff > translAskInterval) {
                    val updateAvailable = LanguageRegistry
                            .instance().hasTranslationUpdate(LocaleInfo(LanguageRegistry.currentLanguage()).toCode())
                    // Here the logic is the reverse of the translation check: the dialog shows
                    // when an update exists, otherwise the ask is deferred 14 days in the same
                    // way.
                    if (updateAvailable) {
                        dialogShown = true
                        showDialog(translUpdateDialogId)
                    } else {
                        mSpInternal.edit(commit = true) {
                            putLong("transl_update_ask_last_time", System.currentTimeMillis() - translAskInterval + translAskRetryDelay)
                        }
                    }
                }
            }
        }
    }

    open fun showBattUse(v: View) {
        try {
            // Opens the system power-usage screen through the shared NEW_TASK intent. If no
            // activity handles it, a "not found" hint appears instead of a crash.
            startActivity(batteryUsageIntent)
        } catch (anfe: ActivityNotFoundException) {
            MessageDialog(this, "", getString(R.string.s_app_not_found))
                    .showToast(mInfoToast)
        }

    }

    fun showAboutWindow(v: View) {
        startActivity(getAboutIntent())
    }

    /**
     * Delegates to StoreLinks with this activity as context.
     */
    fun showMoreAppsWindow(v: View) {
        StoreLinks
                .openMoreApps(this)
    }

    fun showLikeItWindow(v: View) {
        startActivity(getLikeIntent())
    }

    fun showToast(view: View) {
        // Chooses the hint by the id of the tapped view; the label and the value view of a row
        // lead to the same branch. An id not listed does nothing.
        val id = view.id
        if (id == R.id.statusImageView) {
            val imageView = findViewById<ImageView>(R.id.statusImageView)
            // Shows the status icon's content description, which the battery receiver does not
            // set.
            val message = imageView.contentDescription.toString()
            MessageDialog(this, "", message)
                    .showToast(mInfoToast)
        } else if (id == R.id.label_temperature || id == R.id.temperature) {
            val message = getString(R.string.s_hint_temperature)
            MessageDialog(this, "", message + ": " + findViewById<TextView>(R.id.temperature).text)
                    .showToast(mInfoToast)
        } else if (id == R.id.label_voltage || id == R.id.voltage) {
            // Replaces the voltage text with whatever toggleUnit returns for the current text,
            // then shows the new text. Each tap feeds the previous result back in.
            val batteryReader = BatteryIntentReader(this)
            val voltageView = findViewById<TextView>(R.id.voltage)
            val converted = batteryReader.toggleUnit(voltageView.text.toString())
            findViewById<TextView>(R.id.voltage).text = converted
            val message = getString(R.string.s_hint_voltage)
            MessageDialog(this, "", message + ": " + findViewById<TextView>(R.id.voltage).text)
                    .showToast(mInfoToast)
        } else if (id == R.id.label_health || id == R.id.health) {
            val message = getString(R.string.s_hint_health)
            MessageDialog(this, "", message + ": " + findViewById<TextView>(R.id.health).text)
                    .showToast(mInfoToast)
        } else if (id == R.id.label_technology || id == R.id.technoloy) {
            var message = getString(R.string.s_hint_technology)
            message += ": " + findViewById<TextView>(R.id.technoloy).text
            MessageDialog(this, "", message)
                    .showToast(mInfoToast)
        } else if (id == R.id.chargeLevelView || id == R.id.boundBattTextView || id == R.id.chargeTime || id == R.id.dischargeTime) {
            // Builds the hint as "description:\nvalue", using the content description from one
            // view and the text from another.
            val description = findViewById<TextView>(R.id.chargeTime).contentDescription
            val text = findViewById<TextView>(R.id.dischargeTime).text
            val message = "$description:\n$text"
            MessageDialog(this, "", message).showToast(mInfoToast)
        } else if (id == R.id.label_status_discharge_time || id == R.id.statusDischargeTimeView || id == R.id.label_status_charge_time || id == R.id.statusChargeTimeView) {
            // The status-time hint combines the charge-time label's description with the
            // charge-time view's text, for any of the four ids in this group.
            val description = findViewById<TextView>(R.id.label_status_charge_time).contentDescription
            val text = findViewById<TextView>(R.id.statusChargeTimeView).text
            val message = "$description:\n$text"
            MessageDialog(this, "", message).showToast(mInfoToast)
        } else if (id == R.id.label_full || id == R.id.full) {
            val description = findViewById<TextView>(R.id.label_full).contentDescription
            val text = findViewById<TextView>(R.id.full).text
            val message = "$description:\n$text"
            MessageDialog(this, "", message).showToast(mInfoToast)
        } else if (id == R.id.label_discharge || id == R.id.discharge) {
            val description = findViewById<TextView>(R.id.label_discharge).contentDescription
            val text = findViewById<TextView>(R.id.discharge).text
            val message = "$description:\n$text"
            MessageDialog(this, "", message).showToast(mInfoToast)
        }
    }

    fun showOptionsMenu(view: View) {
        showPopupMenu()
    }

    fun showSettingsWindow(v: View) {
        startActivity(getSettingsIntent())
    }

    private fun showPopupMenu() {
        // LanguageRegistry.init runs before the first createOptionsMenu call so the menu is built
        // with the registry initialised. Later calls reuse the same popup.
        if (optionsMenu == null) {
            LanguageRegistry.init(baseContext)
            optionsMenu = createOptionsMenu()
        }
        optionsMenu!!.show()
    }

    private fun createBatteryReceiver() {
        // Registered with no handler, so onReceive runs on the main thread. The runOnUiThread
        // calls below therefore run their Runnables at once, in order.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // A reader wraps this broadcast intent; every label below comes from the same
                // intent, so they describe one moment.
                val batteryReader = BatteryIntentReader(context, intent)
                val levelPercentage = batteryReader.getLevelPercent()
                // On Motorola devices, until a read fails, the level comes from the charge counter
                // file; otherwise it is the intent's percentage.
                val adjustedLevel = if (motorolaDevice && !motoHackFailed) {
                    adjustChargeLevel(levelPercentage)
                } else {
                    levelPercentage
                }

                // Plug flag and labels are set on each updater before its level and before it is
                // run, so each redraw sees a consistent set of values.
                mUpdateBattery.setCharging(batteryReader.isPlugged())
                mUpdateBattery.chargeLabel = batteryReader.getPluggedText()
                mUpdateBattery.levelLabel = batteryReader.getStatusText()
                mUpdateBattery.level = adjustedLevel

                mUpdateSmallBattery.setCharging(batteryReader.isPlugged())
                mUpdateSmallBattery.chargeLabel = batteryReader.getPluggedText()
                mUpdateSmallBattery.levelLabel = batteryReader.getStatusText()
                mUpdateSmallBattery.level = adjustedLevel

                // Both battery redraws run here, before the text fields are updated.
                runOnUiThread(mUpdateBattery)
                runOnUiThread(mUpdateSmallBattery)

                // The text rows take their values from the same reader as the battery views.
                val temperatureLabel = findViewById<TextView>(R.id.temperature)
                temperatureLabel.text = batteryReader.getTemperatureText()

                val voltageLabel = findViewById<TextView>(R.id.voltage)
                voltageLabel.text = batteryReader.getVoltageText()

                val healthLabel = findViewById<TextView>(R.id.health)
                healthLabel.text = batteryReader.getHealthText()

                val technologyLabel = findViewById<TextView>(R.id.technoloy)
                technologyLabel.text = batteryReader.getTechnology()

                val imageView = findViewById<ImageView>(R.id.statusImageView)

                // -1 means the intent carries no plug extra, which falls into the discharging
                // branch.
                val pluggedValue = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

                // Exactly one radio is checked, and all three descriptions are rewritten with
                // selected or unselected, so accessibility services read the current source. AC
                // uses radio7, USB radio1, and any other value radio0.
                when (pluggedValue) {
                    BatteryManager.BATTERY_PLUGGED_AC -> {
                        val radioButton = findViewById<RadioButton>(R.id.radio7)
                        radioButton.isChecked = true
                        radioButton.contentDescription = "${getString(R.string.s_ac_charging)}: ${getString(R.string.s_hint_selected)}"
                        val usbRadioButton = findViewById<RadioButton>(R.id.radio1)
                        usbRadioButton.contentDescription = "${getString(R.string.s_usb_charging)}: ${getString(R.string.s_hint_unselected)}"
                        val dischargeRadioButton = findViewById<RadioButton>(R.id.radio0)
                        dischargeRadioButton.contentDescription = "${getString(R.string.s_discharging)}: ${getString(R.string.s_hint_unselected)}"
                        imageView.setImageResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_powerIcon, 0))
                    }

                    BatteryManager.BATTERY_PLUGGED_USB -> {
                        val radioButton = findViewById<RadioButton>(R.id.radio1)
                        radioButton.isChecked = true
                        radioButton.contentDescription = "${getString(R.string.s_usb_charging)}: ${getString(R.string.s_hint_selected)}"
                        val acRadioButton = findViewById<RadioButton>(R.id.radio7)
                        acRadioButton.contentDescription = "${getString(R.string.s_ac_charging)}: ${getString(R.string.s_hint_unselected)}"
                        val dischargeRadioButton = findViewById<RadioButton>(R.id.radio0)
                        dischargeRadioButton.contentDescription = "${getString(R.string.s_discharging)}: ${getString(R.string.s_hint_unselected)}"
                        imageView.setImageResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_powerUsbIcon, 0))
                    }

                    else -> {
                        // Covers unplugged, a missing extra and any plug type other than AC or
                        // USB, such as wireless: all show as discharging with the no-power icon.
                        val radioButton = findViewById<RadioButton>(R.id.radio0)
                        radioButton.isChecked = true
                        radioButton.contentDescription = "${getString(R.string.s_discharging)}: ${getString(R.string.s_hint_selected)}"
                        val acRadioButton = findViewById<RadioButton>(R.id.radio7)
                        acRadioButton.contentDescription = "${getString(R.string.s_ac_charging)}: ${getString(R.string.s_hint_unselected)}"
                        val usbRadioButton = findViewById<RadioButton>(R.id.radio1)
                        usbRadioButton.contentDescription = "${getString(R.string.s_usb_charging)}: ${getString(R.string.s_hint_unselected)}"
                        imageView.setImageResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_powerNoneIcon, 0))
                    }
                }

                // Must be stored before updateRunnable is posted, because that runnable picks its
                // label style from currentState.
                currentState = batteryReader.getStatus()

                // The estimate texts are refreshed only while the subclass reports the activity as
                // visible.
                if (isActivityVisible()) {
                    runOnUiThread(updateRunnable)
                }
            }
        }
    }

    private fun createPluggedReceiver() {
        // Listens for the app's own plugged-state broadcast and, while visible, re-runs
        // retryRunnable to refresh the charge and discharge durations.
        pluggedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isActivityVisible()) {
                    runOnUiThread(retryRunnable)
                }
            }
        }
    }

    private fun registerBatteryReceiver() {
        // The returned sticky intent is not used; the current state reaches onReceive anyway.
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    private fun registerPluggedReceiver() {
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from inside the app.
        ContextCompat.registerReceiver(
                this,
                pluggedReceiver,
                IntentFilter("com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Each snooze helper stores now − interval + delay as the ask time. The check "elapsed >
     * interval" then becomes true again once the delay has passed. Example: alarms 6d and 1d give
     * now − 5d, so after 1 day elapsed is 6d.
     */
    private fun snoozeAlarmsAsk() {
        mSpInternal.edit(commit = true) {
            putLong("alarms_ask_last_time", System.currentTimeMillis() - alarmsAskInterval + alarmsAskDelay)
        }
    }

    private fun snoozeCompassAsk() {
        mSpInternal.edit(commit = true) {
            putLong("compass_ask_last_time", System.currentTimeMillis() - compassAskInterval + compassAskDelay)
        }
    }

    private fun snoozeHandwriteAsk() {
        mSpInternal.edit(commit = true) {
            putLong("handwrite_ask_last_time", System.currentTimeMillis() - handwriteAskInterval + handwriteAskDelay)
        }
    }

    private fun snoozeMirrorAsk() {
        mSpInternal.edit(commit = true) {
            putLong("mirror_ask_last_time", System.currentTimeMillis() - mirrorAskInterval + mirrorAskDelay)
        }
    }

    private fun snoozeMyjumpAsk() {
        mSpInternal.edit(commit = true) {
            putLong("myjump_ask_last_time", System.currentTimeMillis() - myjumpAskInterval + myjumpAskDelay)
        }
    }

    private fun snoozeNightmodeAsk() {
        mSpInternal.edit(commit = true) {
            putLong("nightmode_ask_last_time", System.currentTimeMillis() - nightmodeAskInterval + nightmodeAskDelay)
        }
    }

    /**
     * Example: now − 4d + 2d = now − 2d. After 2 more days elapsed exceeds rateAskInterval and
     * onStart may show the rating prompt again.
     */
    private fun snoozeRateAsk() {
        mSpInternal.edit(commit = true) {
            putLong("rate_ask_last_time", System.currentTimeMillis() - rateAskInterval + rateAskDelay)
        }
    }

    private fun snoozeSpeedometerAsk() {
        mSpInternal.edit(commit = true) {
            putLong("speedometer_ask_last_time", System.currentTimeMillis() - speedometerAskInterval + speedometerAskDelay)
        }
    }

    /**
     * With 9d and 2d the stored time is now − 7d, so the translation prompt may return after 2
     * days. This is shorter than the 14-day deferral used when a translation exists.
     */
    private fun snoozeTranslAsk() {
        mSpInternal.edit(commit = true) {
            putLong("transl_ask_last_time", System.currentTimeMillis() - translAskInterval + translAskDelay)
        }
    }

    /**
     * Shares the translation interval and delay, so "Later" on the update prompt also means about
     * 2 days.
     */
    private fun snoozeTranslUpdateAsk() {
        mSpInternal.edit(commit = true) {
            putLong("transl_update_ask_last_time", System.currentTimeMillis() - translAskInterval + translAskDelay)
        }
    }

    private fun observeBatteryEvents() {
        // The observer is tied to this activity's lifecycle, so LiveData delivers events only
        // while it is started. Null events and events without an action are skipped.
        batteryEventBus.events().observe(this) {
            it?.also { event ->
                event.action()?.handle(this, event.payload())
            }
        }
    }

    /**
     * Sets the in-memory flag that stops further file reads, and also persists the failure to
     * internal preferences.
     */
    private fun markMotoHackFailed() {
        motoHackFailed = true
        mSpInternal.edit(commit = true) {
            putBoolean("moto_hack_failed", true)
        }
    }

    private fun sendFirstRunEvent() {
        // Sent once, from onStart, on the start that first records first_run_time.
        eventSender.execute(Unit, FirstRunEventCallback)
    }

    /**
     * Builds the closed-state and opened-state handle drawables in the same way: three layered
     * theme drawables (normal, pressed, focused), each with its first layer tiled horizontally and
     * grouped into one StateListDrawable.
     */
    private fun applyPanelHandles(panel: Panel) {
        val res = resources

        // The casts assume the theme attribute points to a LayerDrawable whose first layer is a
        // bitmap; any other resource type throws ClassCastException.
        var handle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundCollapse, 0)) as LayerDrawable
        val statusTopBackground = handle.getDrawable(0) as BitmapDrawable
        // REPEAT on the X axis tiles the bitmap across the handle's width instead of stretching
        // it.
        statusTopBackground.tileModeX = Shader.TileMode.REPEAT
        handle.setDrawableByLayerId(0, statusTopBackground)

        var pressedHandle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundCollapsePressed, 0)) as LayerDrawable
        val statusTopPressedBackground = pressedHandle.getDrawable(0) as BitmapDrawable
        statusTopPressedBackground.tileModeX = Shader.TileMode.REPEAT
        pressedHandle.setDrawableByLayerId(0, statusTopPressedBackground)

        var focusedHandle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundCollapseFocused, 0)) as LayerDrawable
        val statusTopFocusedBackground = focusedHandle.getDrawable(0) as BitmapDrawable
        statusTopFocusedBackground.tileModeX = Shader.TileMode.REPEAT
        focusedHandle.setDrawableByLayerId(0, statusTopFocusedBackground)

        // State order matters: StateListDrawable uses the first entry that matches. The empty
        // state set matches everything, so it must come last or it would hide the pressed and
        // focused looks.
        var handleStates = StateListDrawable()
        handleStates.addState(intArrayOf(android.R.attr.state_pressed), pressedHandle)
        handleStates.addState(intArrayOf(android.R.attr.state_focused), focusedHandle)
        handleStates.addState(intArrayOf(), handle)

        panel.setClosedHandle(handleStates)

        // The same three-state build is repeated with the expand drawables for the opened handle.
        handle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundExpand, 0)) as LayerDrawable
        val statusBottomBackground = handle.getDrawable(0) as BitmapDrawable
        statusBottomBackground.tileModeX = Shader.TileMode.REPEAT
        handle.setDrawableByLayerId(0, statusBottomBackground)

        pressedHandle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundExpandPressed, 0)) as LayerDrawable
        val statusBottomPressedBackground = pressedHandle.getDrawable(0) as BitmapDrawable
        statusBottomPressedBackground.tileModeX = Shader.TileMode.REPEAT
        pressedHandle.setDrawableByLayerId(0, statusBottomPressedBackground)

        focusedHandle = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_handleForegroundExpandFocused, 0)) as LayerDrawable
        val statusBottomFocusedBackground = focusedHandle.getDrawable(0) as BitmapDrawable
        statusBottomFocusedBackground.tileModeX = Shader.TileMode.REPEAT
        focusedHandle.setDrawableByLayerId(0, statusBottomFocusedBackground)

        handleStates = StateListDrawable()
        handleStates.addState(intArrayOf(android.R.attr.state_pressed), pressedHandle)
        handleStates.addState(intArrayOf(android.R.attr.state_focused), focusedHandle)
        handleStates.addState(intArrayOf(), handle)

        panel.setOpenedHandle(handleStates)
    }

    private fun unregisterBatteryReceiver() {
        // Pairs with registerBatteryReceiver in onResume; the receiver object itself stays alive
        // and is registered again on the next resume.
        unregisterReceiver(batteryReceiver)
    }

    private fun unregisterPluggedReceiver() {
        unregisterReceiver(pluggedReceiver)
    }

    // Runnable invoked when battery value changes.
    val updateRunnable: Runnable = object : Runnable {
        // Picks the level-label background and accessibility text from currentState, then writes
        // the four time texts from one getBatteryStats result and one timestamp.
        override fun run() {
            val boundBattTextView = findViewById<TextView>(R.id.boundBattTextView)
            val chargeLevelView = findViewById<TextView>(R.id.chargeLevelView)
            val discTimeView = findViewById<TextView>(R.id.dischargeTime)
            val chargeTimeView = findViewById<TextView>(R.id.chargeTime)
            // Both the level view and the charge-time view receive the same style, so the two
            // always agree.
            when (currentState) {
                BatteryManager.BATTERY_STATUS_CHARGING -> {
                    chargeLevelView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelCharging, 0))
                    chargeLevelView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_middle_charge))
                    chargeTimeView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelCharging, 0))
                    chargeTimeView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_middle_charge))
                }

                BatteryManager.BATTERY_STATUS_DISCHARGING -> {
                    chargeLevelView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelDischarging, 0))
                    chargeLevelView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_middle_discharge))
                    chargeTimeView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelDischarging, 0))
                    chargeTimeView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_middle_discharge))
                }

                // Not charging shares the discharging background but has its own description text.
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
                    chargeLevelView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelDischarging, 0))
                    chargeLevelView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_not_charging))
                    chargeTimeView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelDischarging, 0))
                    chargeTimeView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_not_charging))
                }

                BatteryManager.BATTERY_STATUS_FULL -> {
                    chargeLevelView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelFull, 0))
                    chargeLevelView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_smth_full))
                    chargeTimeView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelFull, 0))
                    chargeTimeView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_smth_full))
                }

                else -> {
                    // unknown status
                    chargeLevelView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelUnknown, 0))
                    chargeLevelView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_level_unknown))
                    chargeTimeView.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.ThemeAttributes_levelLabelUnknown, 0))
                    chargeTimeView.contentDescription = String.format(getString(R.string.s_hint_selected_level), getString(R.string.s_level_unknown))
                }
            }

            val formatter = BatteryTextFormatter(this@BatteryInfoActivity)

            val now = Date()

            // Stats are fetched once per run, and the same "now" Date goes to every formatter
            // call, so all four texts describe the same moment.
            val stats = getBatteryStats()

            // Each text is a date-range part followed by a details part; the short and long
            // variants go to the compact and the full views.
            boundBattTextView.text = formatter.formatDateRangeShort(stats, now) +
                    formatter.formatDetailsWithTime(stats)

            discTimeView.text = formatter.formatDateRange(stats, now) +
                    formatter.formatDetailsWithPercent(stats)

            val statusDischargeTimeView = findViewById<TextView>(R.id.statusDischargeTimeView)
            val statusChargeTimeView = findViewById<TextView>(R.id.statusChargeTimeView)
            statusDischargeTimeView.text = formatter.formatStatusWithDateShort(stats, now)
            statusChargeTimeView.text = formatter.formatStatusWithDate(stats, now)
        }
    }

    // Shows the charge and discharge times; on failure retries up to five times with a growing delay.
    val retryRunnable: Runnable = object : Runnable {
        // Lives in this single Runnable object, so every post of it, including those from
        // pluggedReceiver, shares the count of consecutive failures.
        private var failureCount = 0

        override fun run() {
            // Views are looked up on each run, so a delayed retry writes to the views current at
            // that time.
            val dischargeView = findViewById<TextView>(R.id.discharge)
            val chargeView = findViewById<TextView>(R.id.full)

            val context: Context = this@BatteryInfoActivity
            try {
                val formatter = BatteryTextFormatter(context)
                // Any exception from the subclass stats or the formatter lands in the catch below,
                // which shows "no data" instead.
                val chargeTime = getChargeTimeStats()
                val dischargeTime = getDischargeStats()
                chargeView.text = formatter.formatDuration(chargeTime)
                dischargeView.text = formatter.formatDuration(dischargeTime)
                // Only a success resets failureCount. After the retries are used up, a later
                // failure increments failureCount without posting, until some run succeeds.
                failureCount = 0
            } catch (ex: Exception) {
                ++failureCount
                chargeView.text = context.getString(R.string.s_time_no_data)
                dischargeView.text = context.getString(R.string.s_time_no_data)
                // Retries after 5, 10, 15, 20 and 25 seconds (delta = 5000 * failureCount ms), 75 s
                // in total. The sixth consecutive failure posts nothing.
                if (failureCount <= 5) {
                    val delta = 5000 * failureCount
                    chargeView.postDelayed(this, delta.toLong())
                }
            }
        }
    }

    /**
     * Written when the user answers Yes or No on the rating prompt; onStart then never shows it
     * again.
     */
    private fun markNeverRate() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_rate", true)
        }
    }

    private fun loadColorPreferences() {
        // Colour choices are stored as numeric strings with defaults 3, 0, 1 and 2. The parsing
        // throws NumberFormatException if a stored value is not numeric.
        var res = mPreferences.getString("color_charging", "3")
        this.mUpdateBattery.chargingColor = res!!.toInt()

        res = mPreferences.getString("color_discharging", "0")
        this.mUpdateBattery.normalColor = res!!.toInt()

        res = mPreferences.getString("color_warning", "1")
        this.mUpdateBattery.warningColor = res!!.toInt()

        res = mPreferences.getString("color_low", "2")
        this.mUpdateBattery.lowColor = res!!.toInt()

        // The small battery view receives the same four colours as the large one, so both always
        // match.
        res = mPreferences.getString("color_charging", "3")
        this.mUpdateSmallBattery.chargingColor = res!!.toInt()

        res = mPreferences.getString("color_discharging", "0")
        this.mUpdateSmallBattery.normalColor = res!!.toInt()

        res = mPreferences.getString("color_warning", "1")
        this.mUpdateSmallBattery.warningColor = res!!.toInt()

        res = mPreferences.getString("color_low", "2")
        this.mUpdateSmallBattery.lowColor = res!!.toInt()
    }

    /**
     * Each markNever helper sets one never_* flag with a synchronous commit. The Yes and No
     * buttons of the matching dialog call it, so the flag is stored before any store page opens.
     */
    private fun markNeverAlarmsAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_alarms_ask", true)
        }
    }

    private fun markNeverCompassAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_compass_ask", true)
        }
    }

    private fun markNeverHandwriteAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_handwrite_ask", true)
        }
    }

    private fun markNeverMirrorAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_mirror_ask", true)
        }
    }

    private fun markNeverMyjumpAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_myjump_ask", true)
        }
    }

    private fun markNeverNightmodeAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_nightmode_ask", true)
        }
    }

    private fun markNeverSpeedometerAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_speedometer_ask", true)
        }
    }

    private fun markNeverTranslAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_transl_ask", true)
        }
    }

    private fun markNeverTranslUpdateAsk() {
        mSpInternal.edit(commit = true) {
            putBoolean("never_transl_update_ask", true)
        }
    }

    // On Motorola devices the level is read from the charge counter file.
    private fun adjustChargeLevel(levelPercentage: Int): Int {
        // try read file
        var chargeCounter: Int
        // The try is an expression: its value is the level returned to the receiver. The early
        // return inside the range check also leaves the whole function.
        return try {
            val fileReader = FileReader("/sys/class/power_supply/battery/charge_counter")
            val bufferedReader = BufferedReader(fileReader)
            // use closes the reader even if readLine throws. An empty file gives null, which the
            // following Integer.valueOf call rejects with NumberFormatException.
            val charStr = bufferedReader.use { it.readLine() }
            chargeCounter = Integer.valueOf(charStr)

            // sanity check
            if (chargeCounter > 115 || chargeCounter < 0) {
                markMotoHackFailed()
                return levelPercentage
            }

            // Accepted readings above 100 are capped. Example: 108 becomes 100, while 87 passes
            // through as 87.
            if (chargeCounter > 100) {
                chargeCounter = 100
            }
            chargeCounter
        } catch (ignore: FileNotFoundException) {
            markMotoHackFailed()
            levelPercentage
        } catch (ignore: IOException) {
            markMotoHackFailed()
            levelPercentage
        } catch (ignore: NumberFormatException) {
            markMotoHackFailed()
            levelPercentage
        }

    }

    /**
     * Called only from the Yes button of the rating dialog, after the never_rate flag has been
     * written.
     */
    protected abstract fun openRatingPage()

    /**
     * Yes marks never and opens the rating page, Later snoozes, No marks never, and Back snoozes.
     * The same pattern is used by every store-prompt dialog below.
     */
    protected fun buildRateDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        // The dialog is dismissed before the preference write and the navigation.
        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverRate()

            openRatingPage()
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeRateAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverRate()
        }

        // The listener returns true for every key, so each key event is consumed. Back dismisses
        // and snoozes; other keys do nothing.
        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeRateAsk()
            }
            true
        })

        // The title and message templates are both filled with the app name.
        builder.setTitle(String.format(
                getString(R.string.s_rate_title),
                getString(R.string.s_app_name)))
        val message = getString(R.string.s_rate_message)
        val text = String.format(message, getString(R.string.s_app_name))
        builder.setMessage(text)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Offered from onStart only when no translation exists for the device locale. Yes marks never
     * and opens TranslationLauncher; Later and Back snooze for about 2 days.
     */
    protected fun buildTranslDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverTranslAsk()

            TranslationLauncher
                    .open(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeTranslAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverTranslAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeTranslAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_transl_title))
        val message = getString(R.string.s_transl_message)
        // The message names the device's display language in the current locale.
        val text = String.format(
                message, Locale.getDefault().displayLanguage)
        builder.setMessage(text)
        builder.setIcon(R.drawable.my_travel)

        return builder.create()
    }

    /**
     * Offered when the registry reports an update for its current language. The buttons work like
     * the translation prompt but write the update keys.
     */
    protected fun buildTranslUpdateDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverTranslUpdateAsk()

            TranslationLauncher
                    .open(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeTranslUpdateAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverTranslUpdateAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeTranslUpdateAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_transl_title))
        val message = getString(R.string.s_update_message)
        // The message names the registry's current language rather than the device locale.
        val text = String.format(message, LanguageRegistry.languageName())
        builder.setMessage(text)
        builder.setIcon(R.drawable.my_travel)

        return builder.create()
    }

    /**
     * An informational dialog, without the never or snooze bookkeeping. It is built from the
     * telegram layout with two prolog texts that contain the app name.
     */
    protected fun buildOkDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent because AlertDialog.setView attaches it later.
        val telegramView = inflater.inflate(R.layout.telegram, null)

        val prolog1 = telegramView.findViewById<TextView>(R.id.prolog1)
        val text4pl = getString(R.string.s_telegram_prolog1)
        val textFormatted = String.format(text4pl, getString(R.string.s_app_name))
        prolog1.text = textFormatted

        val prolog2 = telegramView.findViewById<TextView>(R.id.prolog2)
        val text4pl2 = getString(R.string.s_telegram_prolog2)
        val textFormatted2 = String.format(text4pl2, getString(R.string.s_app_name))
        prolog2.text = textFormatted2

        // The only button cancels the dialog; nothing is written to preferences.
        builder.setTitle(getString(R.string.s_telegram_title))
                .setView(telegramView)
                .setPositiveButton(getString(R.string.s_yes)) { dialog, _ -> dialog.cancel() }

        return builder.create()
    }

    /**
     * Promo for the alarms app: Yes marks never and opens its store link, Later and Back snooze
     * for 1 day after a 6-day interval.
     */
    protected fun buildAlarmsDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverAlarmsAsk()

            StoreLinks.openAlarms(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeAlarmsAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverAlarmsAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeAlarmsAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_alarms_name))
        // Every promo dialog fills the shared app_promo layout with the app name in the message
        // template and its own promo image.
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_alarms_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_alarms)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Compass promo: the same button logic, with a 5-day interval and a 1-day snooze.
     */
    protected fun buildCompassDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverCompassAsk()

            StoreLinks.openCompass(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeCompassAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverCompassAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeCompassAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_compass_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_compass_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_compass)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Handwrite promo: 1-day interval and 1-day snooze, the shortest pair among the prompts.
     */
    protected fun buildHandwriteDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverHandwriteAsk()

            StoreLinks.openHandwrite(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeHandwriteAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverHandwriteAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeHandwriteAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_handwrite_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_handwrite_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_handwrite)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Mirror promo: 7-day interval and 2-day snooze.
     */
    protected fun buildMirrorDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverMirrorAsk()

            StoreLinks.openMirror(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeMirrorAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverMirrorAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeMirrorAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_mirror_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_mirror_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_mirror)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * MyJump promo: 8-day interval and 2-day snooze.
     */
    protected fun buildMyjumpDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverMyjumpAsk()

            StoreLinks.openMyJump(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeMyjumpAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverMyjumpAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeMyjumpAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_myjump_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_myjump_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_myjump)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Night-mode promo: 2-day interval and 1-day snooze.
     */
    protected fun buildNightmodeDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverNightmodeAsk()

            StoreLinks.openNightMode(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeNightmodeAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverNightmodeAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeNightmodeAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_nightmode_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_nightmode_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_nightmode)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    /**
     * Speedometer promo: 3-day interval and 1-day snooze.
     */
    protected fun buildSpeedometerDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)

        builder.setCancelable(true)

        builder.setPositiveButton(getString(R.string.s_yes)) { dialog, id ->
            dialog.dismiss()

            markNeverSpeedometerAsk()

            StoreLinks.openSpeedometer(this)
        }

        builder.setNeutralButton(getString(R.string.s_later)) { dialog, id ->
            dialog.dismiss()

            snoozeSpeedometerAsk()
        }

        builder.setNegativeButton(getString(R.string.s_no)) { dialog, id ->
            dialog.dismiss()

            markNeverSpeedometerAsk()
        }

        builder.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()

                snoozeSpeedometerAsk()
            }
            true
        })

        builder.setTitle(getString(R.string.s_speedometer_name))
        val promoView = layoutInflater.inflate(R.layout.app_promo, null)
        val promoText = promoView.findViewById<TextView>(R.id.promo_text)
        promoText.text = String.format(getString(R.string.s_promo_message), getString(R.string.s_speedometer_name))
        val promoImage = promoView.findViewById<ImageView>(R.id.promo_image)
        promoImage.setImageResource(R.drawable.promo_speedometer)
        builder.setView(promoView)
        builder.setIcon(R.drawable.app_icon)

        return builder.create()
    }

    companion object {
        /**
         * All intervals and delays are in milliseconds. Example: 9 × 24 × 60 × 60 × 1000 =
         * 777,600,000 ms. The L suffix makes the product a Long.
         */
        private const val translAskInterval = 9 * 24 * 60 * 60 * 1000L // 9d
        private const val translAskDelay = 2 * 24 * 60 * 60 * 1000L // 2d
        /**
         * Longer than translAskInterval, so the stored ask time lands in the future (now + 5 days)
         * and the translation check stays quiet for 14 days in total.
         */
        private const val translAskRetryDelay = 14 * 24 * 60 * 60 * 1000L // 14d
        private const val rateAskInterval = 4 * 24 * 60 * 60 * 1000L // 4d
        private const val rateAskDelay = 2 * 24 * 60 * 60 * 1000L // 2d
        private const val mirrorAskInterval = 7 * 24 * 60 * 60 * 1000L // 7d
        private const val mirrorAskDelay = 2 * 24 * 60 * 60 * 1000L // 2d
        private const val myjumpAskInterval = 8 * 24 * 60 * 60 * 1000L // 8d
        private const val myjumpAskDelay = 2 * 24 * 60 * 60 * 1000L // 2d
        private const val compassAskInterval = 5 * 24 * 60 * 60 * 1000L // 5d
        private const val compassAskDelay = 24 * 60 * 60 * 1000L // 1d
        private const val alarmsAskInterval = 6 * 24 * 60 * 60 * 1000L // 6d
        private const val alarmsAskDelay = 24 * 60 * 60 * 1000L // 1d
        private const val speedometerAskInterval = 3 * 24 * 60 * 60 * 1000L // 3d
        private const val speedometerAskDelay = 24 * 60 * 60 * 1000L // 1d
        private const val nightmodeAskInterval = 2 * 24 * 60 * 60 * 1000L // 2d
        private const val nightmodeAskDelay = 24 * 60 * 60 * 1000L // 1d
        private const val handwriteAskInterval = 24 * 60 * 60 * 1000L // 1d
        private const val handwriteAskDelay = 24 * 60 * 60 * 1000L // 1d

        /**
         * A single shared Intent object, reused for every power-usage launch; NEW_TASK starts the
         * settings screen in its own task.
         */
        private val batteryUsageIntent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        const val maxLevelsShown = 8

        /**
         * Ids 10 to 20 must stay distinct, because onCreateDialog and the managed-dialog cache
         * pick the dialog by id alone. okDialogId is public so other code can pass it to
         * showDialog.
         */
        val okDialogId = 10
        private const val rateDialogId = 11
        private const val translDialogId = 12
        private const val translUpdateDialogId = 13
        private const val mirrorDialogId = 14
        private const val myjumpDialogId = 15
        private const val compassDialogId = 16
        private const val alarmsDialogId = 17
        private const val speedometerDialogId = 18
        private const val nightmodeDialogId = 19
        private const val handwriteDialogId = 20
    }
}
