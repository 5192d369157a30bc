package gif.export

import progress.ProgressCallback
import kotlin.math.roundToInt

class ProgressCallbackAdapter(private val onProgress: (Int) -> Unit) : ProgressCallback {
    override fun onProgressChanged(filename: String, percent: Double) {
        // Scales by 100 and rounds, so 0.456 gives 46.
        onProgress((percent * 100).roundToInt())
    }
}
