/*
 * Receives the outcome of an ffmpeg conversion. A failure raises the view model's error event. A
 * success builds an AudioModel for the output file, inserts it at the front of the shared list and
 * posts the finish event so the screen refreshes.
 */
package extract

import app.api.SoundPlayer
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.music.model.AudioModel
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File
import util.ToastUtil

class ConvertSubscriber(
        private val viewModel: ExtractViewModel,
        private val outputPath: String
) : RxFFmpegSubscriber() {

    override fun onProgress(progress: Int, progressTime: Long) {}

    override fun onError(message: String) {
        // 视图更新
        viewModel.errorEvent.value = Unit

        // 显示提示文本
        ToastUtil.show(R.string.converting_failed)

    }

    override fun onFinish() {
        // 显示提示文本
        ToastUtil.show(R.string.converting_finished)

        val outputFile = File(outputPath)
        // The duration is read from the finished file itself, and the new entry starts unselected.
        val audio = AudioModel(outputFile.name, outputFile.absolutePath,
                SoundPlayer.getDuration(outputFile.absolutePath).toLong(), false)
        // Index 0 keeps the newest file first, matching the newest-first order that init loads.
        viewModel.audioModels.add(0, audio)

        // 视图更新
        viewModel.finishEvent.postValue(Unit)
    }

    override fun onCancel() {}
}
