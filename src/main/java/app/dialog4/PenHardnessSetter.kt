/*
 * Stores each received number as a float in the dialog brush's offsetY.
 */
package app.dialog4

class PenHardnessSetter(private val dialog: BrushSettingsDialog2) : (Number) -> Unit {
    override fun invoke(value: Number) {
        dialog.brush.offsetY = value.toFloat()
    }
}
