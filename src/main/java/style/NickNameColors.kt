package style

import android.graphics.Color
import android.widget.TextView
import cn.bririlia.animmaker.view.GradientColorTextView

/**
 * Paints a nickname in the colours its owner bought: [colors] is "#rrggbb" or several joined with
 * "|" (a gradient). An empty value, or one that does not parse, falls back to [defaultColor].
 */
object NickNameColors {
    @JvmStatic
    fun apply(view: TextView, colors: String?, defaultColor: Int) {
        val parsed = colors.orEmpty().split("|").filter { it.isNotBlank() }.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: IllegalArgumentException) {
                defaultColor
            }
        }.ifEmpty { listOf(defaultColor) }
        if (view is GradientColorTextView) {
            view.applyColors(parsed, 0)
        } else {
            view.setTextColor(parsed.first())
        }
    }
}
