/*
 * Callback that stores an integer as the count on the dialog brush's dab state.
 */
package app.dialog4

class BubbleIntSetter(val dialog: BrushSettingsDialog2) : (Int) -> Unit {
    override fun invoke(value: Int) {
        dialog.brush.dabState.count = value
    }
}
