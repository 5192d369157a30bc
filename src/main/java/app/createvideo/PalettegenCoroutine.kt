/*
 * Runs one blocking ffmpeg palettegen pass over the exporter's concat list at the given frame
 * rate. It reports onResult with the palette path on success and onFailure on cancel or error,
 * always on the main thread.
 */
package app.createvideo

import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.FFmpegKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PalettegenCoroutine(

    private val frameRate: Int,

    private val viewModel: VideoExporter,

    private val platteFile: File,

    private val onResult: (String) -> Unit,

    private val onFailure: () -> Unit

) {

    // Builds a palette image from the concat list with ffmpeg's palettegen filter.
    suspend fun run() {

        // -y overwrites an existing palette file, and -safe 0 lets the concat list name absolute
        // paths.
        val cmd = "-y -r $frameRate -f concat -safe 0 -i ${viewModel.cacheFile?.absolutePath ?: ""} -vf palettegen $platteFile"

        // FFmpegKit.execute blocks until ffmpeg exits, so run must be called from a background
        // dispatcher.
        val rc = FFmpegKit.execute(cmd)

        if (ReturnCode.isSuccess(rc.returnCode)) {

            withContext(Dispatchers.Main) { onResult(platteFile.absolutePath) }

        } else if (ReturnCode.isCancel(rc.returnCode)) {

            withContext(Dispatchers.Main) { onFailure() }

        } else {

            withContext(Dispatchers.Main) { onFailure() }

        }

    }

}
