/*
 * Writes each received float into the preset brush's opacity.
 */
package app.dialog4

import app.brush11.PresetBrush

class OpacityUpdater(private val target: PresetBrush) : (Float) -> Unit {
    override fun invoke(value: Float) {
        target.opacity = value
    }
}
