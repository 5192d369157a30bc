package app.basevm

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [onFinish] when the countdown flow completes.
 */
internal class CountDownCompletion(private val onFinish: () -> Unit) {

    /**
     * The cause is ignored, so cancellation or failure also runs onFinish.
     */
    suspend operator fun FlowCollector<*>.invoke(cause: Throwable?) {
        onFinish()
    }
}
