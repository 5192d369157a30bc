package app.media

import kotlin.math.roundToInt
import vd.t_2

class ProgressListener(private val callback: (Int) -> Unit) : t_2 {
    override fun b(key: String?, percent: Double) {
        // percent is scaled by 100 before roundToInt converts it to an Int, e.g. 0.42 becomes 42.0.
        callback((percent * 100).roundToInt())
    }
}
