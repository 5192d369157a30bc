/*
 * Stores each received number as the preset brush's spacing, with any fraction truncated.
 */
package app.dialog4

import app.brush11.PresetBrush

class BrushSpacingSetter(private val brush: PresetBrush) : (Number) -> Unit {
    override fun invoke(value: Number) {
        brush.spacing = value.toInt()
    }
}
