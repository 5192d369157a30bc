package app.errors

import android.util.Log

/**
 * Reports a failure that the caller recovers from: the throwable is logged with its stack trace.
 */
object ErrorHandler {
    @JvmStatic
    fun handle(throwable: Throwable) {
        Log.w("ErrorHandler", throwable)
    }
}
