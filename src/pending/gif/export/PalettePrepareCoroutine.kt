package gif.export

import fa.g_2
import java.io.File
import vk.y_2

fun palettePrepareCoroutine(
        fps: Int,
        viewModel: GifExporter,
        palettFile: File,
        onSuccess: (String) -> Unit,
        onFailure:() -> Unit
) {
    // The first pass writes a palette from the concat list at the given fps; -y overwrites it.
    val command = "-y -r $fps -f concat -safe 0 -i ${viewModel.outputFile?.absolutePath ?: ""} -vf palettegen $palettFile"
    val ret = y_2.t(command)
    if (g_2.b(ret.i)) {
        onSuccess(palettFile.absolutePath)
    } else if (g_2.a(ret.i)) {
        onFailure()
    } else {
        onFailure()
    }
}
