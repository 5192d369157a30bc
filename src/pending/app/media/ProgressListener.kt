package app.media

import kotlin.math.roundToInt
import com.qiniu.android.storage.UpProgressHandler

class ProgressListener(private val callback: (Int) -> Unit) : UpProgressHandler {
    override fun progress(key: String?, percent: Double) {
        // percent is scaled by 100 before roundToInt converts it to an Int, e.g. 0.42 becomes 42.0.
        callback((percent * 100).roundToInt())
    }
}
