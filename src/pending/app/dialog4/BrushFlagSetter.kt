/*
 * Writes each received boolean to the holder brush's config.enabled.
 */
package app.dialog4

class BrushFlagSetter(
    private val brushHolder: BrushSettingsDialog2,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        brushHolder.brush.config.enabled = value
    }
}
