package app.dialog4

import app.brush11.PresetBrush

class BrushSizeSetter(private val brush: PresetBrush) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // Writes the incoming number into the preset brush size as an int.
        brush.size = value.toInt()
    }
}
