/*
 * Writes each float it receives into the target PresetBrush's sliderValue.
 */
package app.dialog4

import app.brush11.PresetBrush
import kotlin.jvm.internal.Lambda

class FloatValueSetter(val target: PresetBrush) : Lambda<Unit>(1), (Float) -> Unit {
    override fun invoke(p1: Float) {
        target.sliderValue = p1
    }
}
