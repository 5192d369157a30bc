/*
 * Runs the second FFmpeg pass that maps the concat list's frames through a given palette image
 * into gifFile. It is called after the palette pass succeeds, receives that palette's path, and
 * reports the GIF path to onFinished on success or shows an error toast otherwise.
 */
package comment.preview

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import util.ToastUtil

class GifEncodeFunction(
    private val concatFile: File,
    private val gifFile: File,
    private val onFinished: ((String) -> Unit)?,
) : (String) -> Unit {
    /**
     * The concat list is input 0 and the palette is input 1, which paletteuse takes as the image
     * and palette; FFmpegKit.execute blocks until the run ends.
     */
    override fun invoke(platteFilePath: String) {
        val command =
            buildString {
                append("-y ")
                append("-r ")
                append(10)
                append(" ")
                append("-f ")
                append("concat ")
                append("-safe ")
                append("0 ")
                append("-i ")
                append(concatFile.absolutePath ?: "")
                append(" ")
                append("-i ")
                append(platteFilePath)
                append(" ")
                append("-lavfi ")
                append("paletteuse ")
                append(gifFile.absolutePath)
            }
        val session =
            FFmpegKit.execute(command).also {
                "create gif $command"
            }
        if (ReturnCode.isSuccess(session.returnCode)) {
            onFinished?.invoke(gifFile.absolutePath)
        } else {
            ToastUtil.show(2131820954)
        }
    }
}
