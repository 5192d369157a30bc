/*
 * Adapts RxFFmpeg callbacks to the exporter. Progress sets messageText, cancel and error both run
 * onCancelAction with the error message dropped, and finish passes the palette file's absolute
 * path to onResult.
 */
package app.createvideo

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File

class FfmpegProgressSubscriber(

    private val onCancelAction: () -> Unit,

    private val onResult: (String) -> Unit,

    private val platteFile: File,

    private val viewModel: VideoExporter

) : RxFFmpegSubscriber() {

    override fun onProgress(progress: Int, progressTime: Long) {

        // setValue, unlike postValue, must run on the main thread, so this callback has to arrive
        // there.
        viewModel.messageText.setValue(App.channelName.getString(R.string.progress_n, progress, 100))

    }

    override fun onCancel() {

        onCancelAction()

    }

    override fun onError(message: String?) {

        onCancelAction()

    }

    override fun onFinish() {

        onResult(platteFile.absolutePath)

    }

}
