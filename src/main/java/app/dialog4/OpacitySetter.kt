/*
 * Turns a 0..100 slider value into a clamped 0..1 fraction, passes it to the tool, then calls
 * release; 150 becomes 1.
 */
package app.dialog4

import cn.bririlia.shdrawing.BrushTool

class OpacitySetter(private val canvas: BrushTool?, private val layer: BrushSettingsDialog2) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val opacity = (value / 100f).coerceIn(0f, 1f)
        canvas?.setSize(layer.themedContext, opacity)
        layer.release()
    }
}
