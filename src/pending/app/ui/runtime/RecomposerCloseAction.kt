/*
 * Acts as a one-argument completion callback that shuts a Recomposer down while holding its state
 * lock. A non-null stored cause becomes the close cause, with the completion argument attached as
 * suppressed unless that argument is null or a CancellationException. A null stored cause leaves
 * the close cause null. In both cases the runner state is then set to ShutDown.
 */
package app.ui.runtime

import app.util.MathUtils
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class RecomposerCloseAction(
    val recomposer: Recomposer,
    val cause: Throwable?
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(completionCause: Any?): Any {
        var cause = completionCause as Throwable?
        val recomposer = recomposer
        val stateLock = recomposer.stateLock
        var closeCause = this.cause
        synchronized(stateLock) {
            if (closeCause == null) {
                closeCause = null
            } else if (cause != null) {
                if (cause is CancellationException) {
                    cause = null
                }
                if (cause != null) {
                    MathUtils.addSuppressedException(closeCause, cause)
                }
            }
            recomposer.closeCause = closeCause
            recomposer.runnerState.value = Recomposer.State.ShutDown
        }
        return Unit
    }
}
