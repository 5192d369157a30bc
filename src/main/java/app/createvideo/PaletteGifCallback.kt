/*
 * Second GIF pass through FFmpegKit. Given the palette path, it builds a paletteuse command over
 * the exporter's concat list and writes the GIF to file. The command runs on an IO coroutine in
 * the exporter's viewModelScope, after which doneSignal is posted. On a success return code the
 * callback receives the absolute path, otherwise a failure toast is shown, both on the main
 * dispatcher.
 */
package app.createvideo

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import util.ToastUtil
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.io.File

/**
 * Runs the palette pass on a background dispatcher. doneSignal.value needs the main thread, so invoke must be
 * called there.
 */
internal class PaletteGifCallback(private val exporter: VideoExporter, private val bean: ProjectBean, private val file: File, private val callback: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(palettFile: String) {
        exporter.doneSignal.value = Unit

        // This string has no leading ffmpeg token and is passed whole to FFmpegKit.execute. A null
        // cacheFile leaves the first input path empty.
        val command = "-y -r ${bean.getFpsAtLeastOne()} -f concat -safe 0 -i ${exporter.cacheFile?.absolutePath ?: ""} -i $palettFile -lavfi paletteuse ${file.absolutePath}"
        exporter.viewModelScope.launch(Dispatchers.IO) {
            val result = FFmpegKit.execute(command)
            // postValue is needed here because this line runs on the IO dispatcher, not the main
            // thread.
            exporter.doneSignal.postValue(Unit)
            if (ReturnCode.isSuccess(result.returnCode)) {
                // The callback and the toast are both switched back to Main before running.
                exporter.viewModelScope.launch(Dispatchers.Main) { callback?.invoke(file.absolutePath) }
            } else {
                exporter.viewModelScope.launch(Dispatchers.Main) { ToastUtil.show(R.string.slt_export_failed) }
            }
        }
    }
}
