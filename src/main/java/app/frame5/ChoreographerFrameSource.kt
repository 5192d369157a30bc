/*
 * Drives registered FrameListeners from the main thread's Choreographer, passing frame times in
 * milliseconds. Construction obtains the Choreographer and blocks a background caller until the
 * main thread supplies it. Each frame applies pending adds and removes and calls every registered
 * listener. It then keeps flushing and calling newly added listeners until no operations are
 * pending. It posts itself again only while listeners remain; nothing here posts the first frame.
 */
package app.frame5

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.util.concurrent.CountDownLatch

class ChoreographerFrameSource : FrameCallbackQueue() {
    val choreographer: Choreographer
    val frameCallback: Choreographer.FrameCallback

    init {
        // Choreographer.getInstance belongs to the calling thread's Looper, so the main thread can
        // call it directly.
        choreographer = if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance()
        } else {
            //不在主线程时，到主线程获取 choreographer，并等待其完成。
            val times = 1
            val countDownLatch = CountDownLatch(times)
            var fetched: Choreographer? = null
            // Posting to the front of the queue runs this ahead of queued main-thread work.
            // countDown sits in finally, so the waiter is released even if getInstance throws, and
            // then fetched!! throws.
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                try {
                    fetched = Choreographer.getInstance()
                } finally {
                    countDownLatch.countDown()
                }
            }
            countDownLatch.await()
            fetched!!
        }

        frameCallback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                // Nanoseconds to milliseconds by integer division, e.g. 16_666_666_000 ns becomes
                // 16666 ms.
                val timeMillis = frameTimeNanos / 1000000
                //先处理等待中的添加与移除。
                flushPending()
                //遍历此时 contain 的 所有回调。也许会有在回调内 removeCallback 的情况。
                synchronized(callbacks) {
                    for (listener in callbacks) {
                        listener.onFrame(timeMillis)
                    }
                }
                //注意：这里需要遍历到没有任何 pending callback 为止，即可能会在 frame 回调的时候会被套娃
                while (synchronized(pendingOps) { pendingOps.isNotEmpty() }) {
                    // Only listeners newly added by this flush are called here, so a listener
                    // registered during a frame still gets that frame.
                    for (listener in flushPending()) {
                        listener.onFrame(timeMillis)
                    }
                }

                //when "callbacks" contains more listeners → post again
                var needToSchedule = false
                synchronized(callbacks) {
                    // The final flush runs under the callbacks lock, so the emptiness check sees
                    // the applied state.
                    flushPending()
                    needToSchedule = callbacks.isNotEmpty()
                }
                if (needToSchedule) {
                    choreographer.postFrameCallback(this)
                }
            }
        }
    }
}
