package app.avatar

import vd.t_2
import kotlin.math.roundToInt

class GifProgressListener(private val progressCallback: (k: Int) -> Unit,) : t_2 {
    override fun b(cmd: String?, progress: Double) {
        val k = (progress * 100).roundToInt()
        progressCallback(k)
    }
}
