package app.dialog4

import app.brush11.PresetBrush

class BrushAlphaSetter2(private val brush: PresetBrush) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // Writes the incoming number into the preset brush opacity as an int.
        brush.opacity = value.toInt()
    }
}
