/*
 * RxFFmpeg subscriber for the GIF paletteuse pass. Progress updates messageText, an error shows a
 * failure toast, and finish hands the canonical output path to the optional callback. Both error
 * and finish fire doneSignal, while cancel does nothing.
 */
package app.createvideo

import util.ToastUtil
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File

internal class FfmpegGifSubscriber(private val exporter: VideoExporter, private val callback: ((String) -> Unit)?, private val file: File) : RxFFmpegSubscriber() {
    override fun onCancel() {
    }

    override fun onError(message: String?) {
        ToastUtil.show(R.string.slt_export_failed)
        exporter.doneSignal.value = Unit
    }

    override fun onFinish() {
        exporter.doneSignal.value = Unit
        callback?.invoke(file.getCanonicalPath())
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        // Progress is shown against a fixed maximum of 100, so 42 reads as 42 of 100.
        exporter.messageText.value = App.getChannelName().getString(R.string.createvideo_export_msg, CreateVideoActivity.ExportType.GIF.type, progress, 100)
    }
}
