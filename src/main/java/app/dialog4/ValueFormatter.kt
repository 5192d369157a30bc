package app.dialog4

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Maps a progress in 1/scale steps to display text. With value 500, scale 1000, step 2, offset 0
 * and multiplier 100, the result is "100%".
 */
class ValueFormatter(private val unit: ParamValueDisplayUnit, private val offset: Float, private val scale: Int, private val step: Float, private val multiplier: Float) : (Int) -> String {
    override fun invoke(value: Int): String {
        val shown: Float = (value.toFloat() / scale * step + offset) * multiplier
        return when(unit) {
            ParamValueDisplayUnit.PERCENT -> "${shown.roundToInt()}%"
            ParamValueDisplayUnit.DEGREES -> "${shown.roundToInt()}°"
            ParamValueDisplayUnit.PIXELS -> shown.roundToInt().toString()
            // Locale.US keeps '.' as the decimal separator whatever the device locale.
            ParamValueDisplayUnit.RATE -> "%.2f".format(Locale.US, shown)
            ParamValueDisplayUnit.SPEED -> "${shown.roundToInt()} 次/秒"
            ParamValueDisplayUnit.MULTIPLIER -> "%.2f×".format(Locale.US, shown)
        }
    }
}
