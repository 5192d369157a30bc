package app.media

import vd.g0_2
import vd.t_2

class ProgressListener(private val callback: (Int) -> Unit) : t_2 {
    override fun b(key: String?, percent: Double) {
        // percent is scaled by 100 before g0_2.G converts it to an Int, e.g. 0.42 becomes 42.0.
        callback(g0_2.G(percent * 100))
    }
}
