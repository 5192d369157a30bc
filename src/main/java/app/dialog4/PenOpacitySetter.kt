/*
 * Stores each received number as a float in the dialog brush's offsetX.
 */
package app.dialog4

class PenOpacitySetter(private val dialog: BrushSettingsDialog2) : (Number) -> Unit {
    override fun invoke(value: Number) {
        dialog.brush.offsetX = value.toFloat()
    }
}
