/*
 * Writes each received value into the target's sliderValue.
 */
package app.dialog4

import app.brush11.PresetBrush

class FloatFieldSetter(private val target: PresetBrush) : (Float) -> Unit {
    override fun invoke(value: Float) { target.sliderValue = value }
}
