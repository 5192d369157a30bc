/*
 * Stores each received number as a float in the dialog brush's jitterY.
 */
package app.dialog4

class PenWidthSetter(private val dialog: BrushSettingsDialog2) : (Number) -> Unit {
    override fun invoke(value: Number) {
        dialog.brush.jitterY = value.toFloat()
    }
}
