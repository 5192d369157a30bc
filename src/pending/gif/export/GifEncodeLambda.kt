package gif.export

import fa.g_2
import java.io.File
import util.ToastUtil
import vk.y_2

class GifEncodeLambda constructor(
        private val viewModel: GifExporter,
        private val gifFile: File,
        private val onComplete: ((String) -> Unit)?
) : (String) -> Unit {
    override fun invoke(palettFile: String) {
        // The second pass always uses 10 fps and applies the palette file to the concat list. -y
        // overwrites the GIF.
        val command = "-y -r 10 -f concat -safe 0 -i ${viewModel.outputFile?.absolutePath ?: ""} -i $palettFile -lavfi paletteuse ${gifFile.absolutePath}"
        val ret = y_2.t(command)
        if (g_2.b(ret.i)) {
            // prepared fires on both outcomes; onComplete runs only on success.
            viewModel.prepared.postValue(Unit)
            onComplete?.invoke(gifFile.absolutePath)
        } else {
            viewModel.prepared.postValue(Unit)
            ToastUtil.show(2131820954)
        }
    }
}
