/*
 * Turns upload progress given as a fraction into a rounded percent for onProgress, so 0.427
 * becomes 43.
 */
package gif.export

import com.qiniu.android.storage.UpProgressHandler
import kotlin.math.roundToInt

class ProgressCallbackAdapter(private val onProgress: (Int) -> Unit) : UpProgressHandler {
    override fun progress(filename: String, percent: Double) {
        onProgress((percent * 100).roundToInt())
    }
}
