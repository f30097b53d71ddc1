package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Convenience wrapper around battery broadcast intent to get common, human-readable data
 */
public class BatteryIntentReader {
    /**
     * Reference to the application context to get string resources
     */
    private Context context;

    /**
     * Battery state intent that provides data points
     */
    private Intent intent;

    /**
     * Caches path to battery voltage file if currently working.
     */
    private static String lastVoltagePath = "";

    /**
     * Flag for fallback to indicate reads from battery voltage have failed.
     */
    private static boolean voltageUnreadable = false;

    /**
     * Constructs the object with given application context and a battery status intent to get
     * general status data from.
     *
     * @param  context Application context provided by application
     * @param  intent Android battery status intent
     */
    public BatteryIntentReader(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Constructs the object with given application context only. The battery status intent
     * has to be provided later through {@code setIntent}.
     *
     * @param  context Application context provided by application
     */
    public BatteryIntentReader(Context context) {
        this.context = context;
        this.intent = null;
    }

    /**
     * Helper method to read battery voltage from a file. Provide the path to the voltage file
     * and the value to return if the read fails. If the read fails, the unreadable flag is set.
     *
     * @param  defaultValue The value to return if voltage reading fails
     * @param  filePath Path to file to obtain voltage
     * @return int battery voltage in mV
     **/
    private int readVoltage(int defaultValue, String filePath) {
        try (FileReader fstream = new FileReader(filePath);
            BufferedReader in = new BufferedReader(fstream)) {
            String line = in.readLine();
            // Only the first line is parsed. A value of 0 or less counts as a failed read and
            // returns defaultValue.
            int voltage = Integer.valueOf(line);
            if (voltage <= 0) {
              // Unable to read a valid voltage
              voltageUnreadable = true;
              return defaultValue;
            } else if (voltage > 300000) {
              // Too large for millivolts, scale down by 1000
              voltage = voltage / 1000;
              // A value above 300000 is taken as microvolts, so 4123000 becomes 4123 mV. If it is
              // still above 300000 after scaling, the read fails.
              if (voltage > 300000) {
                voltageUnreadable = true;
                return defaultValue;
              }
            }
            return voltage;
        // The file is missing or cannot be read
        } catch (FileNotFoundException e) {
            // Every failure path sets the static flag. getVoltageText and formatVoltageOr check
            // that flag to stop further file reads.
            voltageUnreadable = true;
            return defaultValue;
        } catch (IOException | NumberFormatException e) {
            voltageUnreadable = true;
            return defaultValue;
        }
    }

    /**
     * Obtains a string giving information on the device's battery health
     * @return Battery health string from string resources
     */
    public String getHealthText() {
        String healthString;
        // All readers dereference intent, so with the one-argument constructor setIntent must be
        // called first. A missing extra reads as -1 and gets the unknown text.
        switch(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = context.getString(StringIds.HEALTH_DEAD);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = context.getString(StringIds.HEALTH_GOOD);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = context.getString(StringIds.HEALTH_OVERHEAT);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = context.getString(StringIds.HEALTH_OVER_VOLTAGE);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = context.getString(StringIds.HEALTH_FAILURE);
                break;
            default:
                healthString = context.getString(StringIds.HEALTH_UNKNOWN);
                break;
        }
        
        return healthString;
    }

    /**
     * Obtain the battery level percentage out of 100
     * @return Battery level percentage, or -1 if it can't be read for some reason
     */
    public int getLevelPercent() {
        int levelPercent = -1;
        // EXTRA_LEVEL is a count out of EXTRA_SCALE. For example, level 57 of scale 60 gives 5700
        // / 60 = 95 with integer division.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        
        // scale > 0 also prevents division by zero. A missing extra leaves the result at -1.
        if(level >= 0 && scale > 0) {
            levelPercent = (level * 100) / scale;
        }
        
        return levelPercent;
    }

    /**
     * Obtains a string giving information on how the device is currently plugged in
     * @return Plugged string from string resources. UNPLUGGED if not plugged in.
     */
    public String getPluggedText() {
        String pluggedString;
        // Only USB and AC have their own texts. Any other plug value, or -1 for a missing extra,
        // shows the unplugged text.
        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            case BatteryManager.BATTERY_PLUGGED_USB:
                pluggedString = context.getString(StringIds.PLUGGED_USB);
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                pluggedString = context.getString(StringIds.PLUGGED_AC);
                break;
            default:
                pluggedString = context.getString(StringIds.UNPLUGGED);
                break;
        }

        return pluggedString;
    }

    /**
     * Obtains the charging status of the battery
     * @return Charging, discharging, full or unknown status string from string resources
     */
    public String getStatusText() {
        String statusString;
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = context.getString(StringIds.STATUS_CHARGING);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            // NOT_CHARGING is shown as discharging, which matches getStatus.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = context.getString(StringIds.STATUS_DISCHARGING);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = context.getString(StringIds.STATUS_FULL);
                break;
            default:
                statusString = context.getString(StringIds.STATUS_UNKNOWN);
                break;
        }
        return statusString;
    }

    /**
     * Gets a string that combines both the plugged status and the charging status of the device
     *
     * @return Status with plugged method e.g. "Charging (USB)", otherwise the status only
     */
    public String getStatusWithPlugged() {
        String statusString;

        // The suffix is added only for AC and USB. Other plug values give the status text alone.
        switch(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                statusString = getStatusText() + " (" + context.getString(StringIds.PLUGGED_AC) + ")";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                statusString = getStatusText() + " (" + context.getString(StringIds.PLUGGED_USB) + ")";
                break;
            default:
                statusString = getStatusText();
                break;
        }

        return statusString;
    }

    /**
     * Gets the status of the charging process
     *
     * @return BatteryManager.EXTRA_STATUS value, with NOT_CHARGING reported as DISCHARGING
     */
    public int getStatus() {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Every other value, including -1 for a missing extra, passes through unchanged.
        return status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? BatteryManager.BATTERY_STATUS_DISCHARGING : status;
    }

    /**
     * Obtains the battery type
     *
     * @return Battery type string i.e. Li-ion
     */
    public String getTechnology() {
        // Returns null when the intent carries no technology extra.
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /**
     * Obtains the battery temperature
     *
     * Translates the temperature from the units provided by Android to either Celsius or Fahrenheit
     * depending on the user preferences.
     *
     * eg. 22 degC or 72 degF
     *
     * @return Temperature string with some human-readable units
     */
    public String getTemperatureText() {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 250 is shown as 25.0 °C.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String temperatureString;
        String temperatureUnits = prefs.getString("temperature_units", "C");
        if (temperatureUnits.equals("C")) {
            temperatureString = temperature / 10.0 + " \u00B0C";
        } else {
            // Fahrenheit is used for any preference value other than "C". For 250: round(2250 /
            // 5.0) = 450, then 45.0 + 32 gives 77.0 °F. temperature * 9 is integer arithmetic done
            // before the division by 5.0.
            temperatureString = (Math.round(temperature * 9 / 5.0) / 10.0 + 32) + " \u00B0F";
        }

        return temperatureString;
    }

    /**
     * Obtains the battery voltage
     *
     * Voltage is read from either the intent or manually from a number of known battery voltage
     * files. Once a file has been read successfully its path is kept in lastVoltagePath; if no
     * file can be read, voltageUnreadable stops further attempts.
     *
     * The sequence of tests is as follows:
     * 1) Does the intent provide a voltage of at least 300?
     * 2) Can /sys/class/power_supply/battery/batt_vol be read as an Int?
     * 3) Can /sys/class/power_supply/battery/voltage_now be read as an Int?
     *
     * @return Voltage
     */
    public String getVoltageText() {
        // EXTRA_VOLTAGE is in millivolts. Values under 300 are treated as absent and start the
        // file fallback, unless an earlier call already found the files unreadable.
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

        if (voltage < 300 && !voltageUnreadable) {
          // The intent value is passed as the default, so it is what gets shown if both files
          // fail.
          voltage = readVoltage(voltage, "/sys/class/power_supply/battery/batt_vol");
          if (voltageUnreadable) {
            // The flag is cleared so the second file gets its own try. If that read fails too, the
            // flag stays set and, being static, skips file reads in every later call in the
            // process.
            voltageUnreadable = false;
            voltage = readVoltage(voltage, "/sys/class/power_supply/battery/voltage_now");
            if (!voltageUnreadable) {
              lastVoltagePath = "/sys/class/power_supply/battery/voltage_now";
            }
          } else {
            lastVoltagePath = "/sys/class/power_supply/battery/batt_vol";
          }
        }

        // Converts millivolts to volts, so 4123 gives "4.123 V".
        return (voltage / 1000.0) + " V";
    }

    /**
     * Obtains the battery voltage from the last working voltage file. If no file is known,
     * reading is disabled or the read value is 0, {@code defaultString} is returned.
     * @return Voltage or defaultString
     */
    public String formatVoltageOr(String defaultString) {
        // Only a path recorded by getVoltageText is read. With no path recorded, or after a failed
        // read, no file is opened.
        if (voltageUnreadable || lastVoltagePath.equals("")) {
            return defaultString;
        } else {
            int voltage = readVoltage(0, lastVoltagePath);
            // 0 is the default passed above, so it marks a failed read. That failure also sets
            // voltageUnreadable, so later calls return defaultString at once.
            if (voltage == 0) return defaultString;
            return (voltage / 1000.0) + " V";
        }
    }

    /**
     * Switches a voltage text between volts and millivolts: "4.123 V" gives "4123 mV" and back.
     * Reads no intent. Any other text is returned unchanged.
     *
     * @param  voltageText Voltage as shown, e.g. from getVoltageText
     * @return The same voltage in the other unit
     */
    public String toggleUnit(String voltageText) {
        try {
            if (voltageText.endsWith(" mV")) {
                int millivolts = Integer.parseInt(voltageText.substring(0, voltageText.length() - 3).trim());
                return (millivolts / 1000.0) + " V";
            } else if (voltageText.endsWith(" V")) {
                double volts = Double.parseDouble(voltageText.substring(0, voltageText.length() - 2).trim());
                return Math.round(volts * 1000) + " mV";
            }
        } catch (NumberFormatException e) {
            // not a voltage text
        }
        return voltageText;
    }

    /**
     * Used to dynamically determine plugged status for display
     *
     * @return True if plugged in
     */
    public boolean isPlugged() {
        // Any positive plug value counts, including values getPluggedText shows as unplugged. A
        // missing extra defaults to 0 here.
        return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0 ? true : false;
    }

    /**
     * Allows an Intent to be set after construction to provide a battery state intent to the
     * reading functions
     *
     * @param  intent Android battery status intent
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
