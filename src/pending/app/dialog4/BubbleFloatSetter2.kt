/*
 * Callback that writes a float into the floatValue of the dialog brush's dab state.
 */
package app.dialog4

class BubbleFloatSetter2(val dialog: BrushSettingsDialog2) : (Float) -> Unit {
    override fun invoke(value: Float) {
        dialog.brush.dabState.floatValue = value
    }
}
