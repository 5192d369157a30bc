/*
 * Reports an RxFFmpeg run for a GIF export. Finish hands the stored path to callback, while error
 * only shows a toast and cancel does nothing, so neither of those reaches callback.
 */
package app.media

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import io.microshow.rxffmpeg.RxFFmpegSubscriber

class GifConvertSubscriber(
    private val callback: (String) -> Unit,
    private val path: String,
    private val viewModel: UploadViewModel,
) : RxFFmpegSubscriber() {
    override fun onFinish() {
        callback(path)
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        // setValue, unlike postValue, is only allowed on the main thread.
        viewModel.progressText.setValue(
            App.getApp().getString(
                2131820961,
                CreateVideoActivity.ExportType.GIF.type,
                progress, 100
            )
        )
    }

    override fun onCancel() {
    }

    override fun onError(message: String?) {
        util.ToastUtil.show(2131820956)
    }
}
