/*
 * Hands an RxFFmpeg run's outcome to a waiting thread. Finish sets the shared flag true, cancel
 * and error set it false, and each then releases the latch.
 */
package app.video.export

import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class AudioMixSubscriber(
    val status: Ref.BooleanRef,
    val latch: CountDownLatch,
) : RxFFmpegSubscriber() {
    override fun onFinish() {
        status.element = true
        latch.countDown()
    }

    /**
     * Progress is ignored; only the three terminal callbacks release the latch.
     */
    override fun onProgress(p: Int, ms: Long) {}
    override fun onCancel() {
        status.element = false
        latch.countDown()
    }

    override fun onError(message: String?) {
        status.element = false
        latch.countDown()
    }
}
