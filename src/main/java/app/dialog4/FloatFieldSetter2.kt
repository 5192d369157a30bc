/*
 * Writes each reported float straight into the brush's pressureScale, unclamped.
 */
package app.dialog4

import app.brush11.PresetBrush

class FloatFieldSetter2(private val target: PresetBrush) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        target.pressureScale = progress
    }
}
