/*
 * Stores each received number as a float in the dialog brush's jitterX.
 */
package app.dialog4

class PenSpreadSetter(private val dialog: BrushSettingsDialog2) : (Number) -> Unit {
    override fun invoke(value: Number) {
        dialog.brush.jitterX = value.toFloat()
    }
}
