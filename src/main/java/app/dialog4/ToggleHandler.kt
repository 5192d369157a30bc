/*
 * Maps a switch state to the preset brush's shape (checked 1, unchecked 0), calls clearBrush, then
 * calls release on the dialog.
 */
package app.dialog4

import app.brush11.PresetBrush

class ToggleHandler(
    private val brush: PresetBrush,
    private val root: BrushSettingsDialog2
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        brush.shape = if (checked) 1 else 0
        brush.clearBrush()
        root.release()
    }
}
