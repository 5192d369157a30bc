package app.avatar

import cn.bririlia.animmaker.R
import fa.g_2
import util.ToastUtil
import vk.y_2
import java.io.File

class GifCreateAction(
    private val viewModel: UploadAvatarFrameViewModel,
    private val gifFile : File,
    private val onComplete: ((path: String) -> Unit)?,
) : (path: String) -> Unit {
    override fun invoke(palettFile: String) {
        val cmd = StringBuilder()
            .append("-y -r ").append(10)
            .append(" -f concat -safe 0 -i ").append(viewModel.infoFile?.absolutePath ?: "")
            .append(" -i ").append(palettFile)
            .append(" -lavfi paletteuse ").append(gifFile.absolutePath).toString()
        val session = y_2.t(cmd)
        if (g_2.b(session.i)) {
            viewModel.finishLiveData.postValue(Unit)
            onComplete?.invoke(gifFile.absolutePath)
        } else  {
            viewModel.finishLiveData.postValue(Unit)
            ToastUtil.show(R.string.fail)
        }
    }
}
