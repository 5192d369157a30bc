/*
 * Second FFmpeg pass of GIF creation, given a palette image path. It joins the frames listed in
 * the view model's concat list at 10 frames per second, maps colours through that palette, and
 * writes gifFile. Either outcome posts finishLiveData; success also passes the GIF path to
 * onComplete, and failure shows a toast.
 */
package app.avatar

import cn.bririlia.animmaker.R
import com.arthenica.ffmpegkit.ReturnCode
import util.ToastUtil
import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File

class GifCreateAction(
    private val viewModel: UploadAvatarFrameViewModel,
    private val gifFile : File,
    private val onComplete: ((path: String) -> Unit)?,
) : (String) -> Unit {
    override fun invoke(palettFile: String) {
        val cmd = StringBuilder()
            .append("-y -r ").append(10)
            .append(" -f concat -safe 0 -i ").append(viewModel.infoFile?.absolutePath ?: "")
            .append(" -i ").append(palettFile)
            .append(" -lavfi paletteuse ").append(gifFile.absolutePath).toString()
        // FFmpegKit.execute blocks until the command ends, so this runs on the caller's thread.
        val session = FFmpegKit.execute(cmd)
        if (ReturnCode.isSuccess(session.returnCode)) {
            viewModel.finishLiveData.postValue(Unit)
            onComplete?.invoke(gifFile.absolutePath)
        } else  {
            viewModel.finishLiveData.postValue(Unit)
            ToastUtil.show(R.string.fail)
        }
    }
}
