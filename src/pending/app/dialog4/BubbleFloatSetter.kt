/*
 * Callback that writes a float into the preset brush's sliderValue.
 */
package app.dialog4

import app.brush11.PresetBrush

class BubbleFloatSetter(val brush: PresetBrush) : (Float) -> Unit {
    override fun invoke(value: Float) {
        brush.sliderValue = value
    }
}
