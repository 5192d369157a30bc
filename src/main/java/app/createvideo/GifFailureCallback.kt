/*
 * Fires the exporter's doneSignal, then shows the generic export-failed toast.
 */
package app.createvideo

import util.ToastUtil
import cn.bririlia.animmaker.R

internal class GifFailureCallback(private val exporter: VideoExporter) : () -> Unit {
    override fun invoke() {
        exporter.doneSignal.value = Unit
        ToastUtil.show(R.string.slt_export_failed)
    }
}
