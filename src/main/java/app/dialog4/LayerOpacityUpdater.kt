package app.dialog4

import app.brush11.PresetBrush

/**
 * Stores the number as an Int in brush.size; non-Number input throws ClassCastException.
 */
internal class LayerOpacityUpdater(private val brush: PresetBrush) : (Any) -> Unit {
    override fun invoke(value: Any) {
        brush.size = (value as Number).toInt()
    }
}
