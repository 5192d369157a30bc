/*
 * Reports a GIF export error with a toast and fires the exporter's doneSignal.
 */
package app.createvideo

import util.ToastUtil
import cn.bririlia.animmaker.R

internal class GifErrorCallback(private val exporter: VideoExporter) : () -> Unit {
    override fun invoke() {
        ToastUtil.show(R.string.slt_export_gif_error)
        exporter.doneSignal.value = Unit
    }
}
