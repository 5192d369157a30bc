package app.dialog4

import app.common.CloseableUtils
import brushstate.BrushSettings

object FloatFormatter : () -> String {
    override fun invoke(): String {
        // Reads curveExponent on every call, so the label follows the slider.
        return CloseableUtils.formatNumber(BrushSettings.curveExponent)
    }
}
