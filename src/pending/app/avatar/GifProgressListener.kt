package app.avatar

import com.qiniu.android.storage.UpProgressHandler
import kotlin.math.roundToInt

class GifProgressListener(private val progressCallback: (k: Int) -> Unit,) : UpProgressHandler {
    override fun progress(cmd: String?, progress: Double) {
        val k = (progress * 100).roundToInt()
        progressCallback(k)
    }
}
