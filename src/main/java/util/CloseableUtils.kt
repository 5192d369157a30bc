package util

import kotlin.math.roundToInt

/**
 * Number helpers of the stroke settings panel.
 */
object CloseableUtils {

    /** A 0..100 bar position or a shown amount, rounded to the nearest whole step: 9.7 gives 10. */
    @JvmStatic
    fun asProgress(value: Float): Int = value.roundToInt()
}
