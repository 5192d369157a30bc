/*
 * Takes the path of a generated palette and runs the second GIF pass. It fires doneSignal and
 * shows the exporting text. It then feeds the exporter's concat list and the palette through
 * ffmpeg's paletteuse filter into file, and FfmpegGifSubscriber reports the result.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.io.File

internal class FfmpegGifCommand(private val exporter: VideoExporter, private val bean: ProjectBean, private val file: File, private val callback: ((String) -> Unit)?) : (String) -> Unit {
    override fun invoke(platteFile: String) {
        exporter.doneSignal.value = Unit
        exporter.progressText.value = App.getChannelName().getString(R.string.slt_exporting, CreateVideoActivity.ExportType.GIF.type)

        // The string is split on single spaces. When cacheFile is null, the token after the first
        // -i is empty, so runFfmpeg reports an error instead of running.
        val args = "ffmpeg -y -r ${bean.getFpsAtLeastOne()} -f concat -safe 0 -i ${exporter.cacheFile?.absolutePath ?: ""} -i $platteFile -lavfi paletteuse $file".split(" ").toTypedArray()
        exporter.runFfmpeg(args, FfmpegGifSubscriber(exporter, callback, file))
    }
}
