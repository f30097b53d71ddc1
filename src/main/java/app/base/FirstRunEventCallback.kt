package app.base

import android.util.Log
import app.result.UseCaseOutput

/**
 * Receives the output of the first-run event (EventSender); failures are logged by the use case's
 * error handler already.
 */
object FirstRunEventCallback : (UseCaseOutput) -> Unit {
    override fun invoke(output: UseCaseOutput) {
        if (output is UseCaseOutput.Success) {
            Log.d("FirstRunEventCallback", "first-run event sent")
        }
    }
}
