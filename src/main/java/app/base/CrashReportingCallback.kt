package app.base

import android.util.Log
import app.result.UseCaseOutput

/**
 * Receives the output of the crash-reporting start on the main screen: true when reporting runs; a
 * consent question it queued reaches the screen through BatteryEventBus. Failures are logged by the
 * use case's error handler already.
 */
object CrashReportingCallback : (UseCaseOutput) -> Unit {
    override fun invoke(output: UseCaseOutput) {
        if (output is UseCaseOutput.Success) {
            Log.d("CrashReportingCallback", "crash reporting started: " + output.value)
        }
    }
}
