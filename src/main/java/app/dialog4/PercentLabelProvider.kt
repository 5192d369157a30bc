/*
 * Scales BrushEngine.taperIn by 100, formats it and appends "%", so 0.5 formats 50.
 */
package app.dialog4

import app.common.CloseableUtils
import app.engine.BrushEngine

object PercentLabelProvider : () -> String {
    override fun invoke(): String {
        return "${CloseableUtils.formatNumber(BrushEngine.taperIn * 100f)}%"
    }
}
