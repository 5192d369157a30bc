/*
 * Bridges encoder callbacks to the exporter: progress becomes a message on messageText, and the
 * exporter's pendingFlag answers cancellation.
 */
package app.createvideo

import app.video.export.VideoEncoder
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R

class ExportProgressListener(

    private val text: String?,

    private val viewModel: VideoExporter

) : VideoEncoder.ProgressCallback {

    override fun reportProgress(value: Int) {

        // A null label posts nothing. postValue lets the encoder report from a background thread.
        text?.let {

            viewModel.messageText.postValue(

                App.channelName.getString(R.string.processing_n, it, value, 100)

            )

        }

    }

    override fun isCancelled(): Boolean = viewModel.pendingFlag

}
