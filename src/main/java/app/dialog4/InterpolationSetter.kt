package app.dialog4

import brushstate.BrushSettings
import cn.bririlia.ip.interpolators.InterpolationView

/**
 * Slider progress 0 to 100 back to curveExponent -5 to 5 (50 gives 0), then redraws the chart
 * with the new curve.
 */
class InterpolationSetter(private val chart: InterpolationView) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        BrushSettings.curveExponent = progress / 10f - 5f
        chart.setInterpolator(BrushSettings.createInterpolator())
    }
}
