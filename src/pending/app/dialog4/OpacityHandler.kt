/*
 * Writes the received float unchanged into the preset brush's x field.
 */
package app.dialog4

import app.brush11.PresetBrush

class OpacityHandler(
    private val brush: PresetBrush
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        brush.x = value
    }
}
