/*
 * Writes each float it receives into the holder brush's sizeScale.
 */
package app.dialog4

class BrushScaleHandler(
    private val brushHolder: BrushSettingsDialog2,
) : (Float) -> Unit {

    override fun invoke(value: Float) {
        brushHolder.brush.sizeScale = value
    }
}
