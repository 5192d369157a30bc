/*
 * Supplies a main-thread Handler and a lazily started background Handler for posting work.
 */
package app.api

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

object HandlerHolder {
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The thread starts only on first access of value and is not quit here.
     */
    val workerHandler = lazy {
        HandlerThread("tu-worker", Process.THREAD_PRIORITY_BACKGROUND).run {
            start()
            Handler(looper)
        }
    }
}
