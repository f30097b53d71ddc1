package usecase

import app.result.UseCaseOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the app's use cases: [run] does the work; [execute] runs it on the config's dispatcher,
 * turns a thrown exception into the error handler's output and hands the output to [onResult] on
 * the main thread.
 */
abstract class UseCase<in P>(private val config: UseCaseConfig) {

    abstract suspend fun run(params: P): UseCaseOutput

    @JvmOverloads
    fun execute(params: P, onResult: ((UseCaseOutput) -> Unit)? = null) {
        CoroutineScope(config.dispatcher).launch {
            val output = try {
                run(params)
            } catch (e: Exception) {
                config.errorHandler.handle(e)
            }
            if (onResult != null) {
                withContext(Dispatchers.Main) { onResult(output) }
            }
        }
    }
}
