/*
 * Runs FFmpeg's second GIF pass. It takes the path of a palette image and encodes the concat frame
 * list in outputFile into gifFile with paletteuse.
 */
package gif.export

import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import util.ToastUtil
import com.arthenica.ffmpegkit.FFmpegKit

class GifEncodeLambda constructor(
        private val viewModel: GifExporter,
        private val gifFile: File,
        private val onComplete: ((String) -> Unit)?
) : (String) -> Unit {
    override fun invoke(palettFile: String) {
        // Reads the frame list at 10 fps and overwrites gifFile (-y). If outputFile is null, the
        // input path is left empty.
        val command = "-y -r 10 -f concat -safe 0 -i ${viewModel.outputFile?.absolutePath ?: ""} -i $palettFile -lavfi paletteuse ${gifFile.absolutePath}"
        // execute is synchronous, so the return code is ready at once and callbacks run on the
        // calling thread.
        val ret = FFmpegKit.execute(command)
        if (ReturnCode.isSuccess(ret.returnCode)) {
            // finishLiveData fires on both outcomes; onComplete runs only on success.
            viewModel.finishLiveData.postValue(Unit)
            onComplete?.invoke(gifFile.absolutePath)
        } else {
            viewModel.finishLiveData.postValue(Unit)
            ToastUtil.show(2131820954)
        }
    }
}
