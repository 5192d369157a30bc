/*
 * Runs FFmpeg's first GIF pass. It builds a palette image from the concat frame list at the given
 * fps and passes its absolute path to onSuccess.
 */
package gif.export

import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import com.arthenica.ffmpegkit.FFmpegKit

fun palettePrepareCoroutine(
        fps: Int,
        viewModel: GifExporter,
        palettFile: File,
        onSuccess: (String) -> Unit,
        onFailure:() -> Unit
) {
    val command = "-y -r $fps -f concat -safe 0 -i ${viewModel.outputFile?.absolutePath ?: ""} -vf palettegen $palettFile"
    val ret = FFmpegKit.execute(command)
    if (ReturnCode.isSuccess(ret.returnCode)) {
        onSuccess(palettFile.absolutePath)
    } else if (ReturnCode.isCancel(ret.returnCode)) {
        // A cancelled run and a failed run both end in onFailure.
        onFailure()
    } else {
        onFailure()
    }
}
