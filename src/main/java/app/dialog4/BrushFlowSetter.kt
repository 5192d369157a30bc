package app.dialog4

import app.brush11.PresetBrush

class BrushFlowSetter(private val brush: PresetBrush) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // Writes the incoming number into the preset brush flow as an int.
        brush.flow = value.toInt()
    }
}
