/*
 * Stores each received number as a float in the dialog brush's smoothing.
 */
package app.dialog4

class PenJitterSetter(private val dialog: BrushSettingsDialog2) : (Number) -> Unit {
    override fun invoke(value: Number) {
        dialog.brush.smoothing = value.toFloat()
    }
}
