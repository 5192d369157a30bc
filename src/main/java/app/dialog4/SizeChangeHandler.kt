/*
 * Truncates a slider float to an int clamped to 1..100 (150.7 gives 100), sets it as the tool's
 * alpha if there is a tool, and always calls release.
 */
package app.dialog4

import app.util.MathUtils
import cn.bririlia.shdrawing.BrushTool

class SizeChangeHandler(
    private val brushTool: BrushTool?,
    private val root: BrushSettingsDialog2
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        brushTool?.setAlpha(root.themedContext, MathUtils.clamp(value.toInt(), 1, 100))
        root.release()
    }
}
