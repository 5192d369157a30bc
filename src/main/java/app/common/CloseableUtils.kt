package app.common

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Number helpers of the brush labels.
 */
object CloseableUtils {

    /** A whole number without decimals (25.0 gives "25"), anything else with one (12.5 gives "12.5"). */
    @JvmStatic
    fun formatNumber(value: Float): String {
        val rounded = value.roundToInt()
        return if (rounded.toFloat() == value) rounded.toString() else String.format(Locale.US, "%.1f", value)
    }
}
