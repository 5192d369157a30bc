/*
 * Copies the checked state into owner.settings.enabled on every invocation.
 */
package app.dialog4

internal class ToggleFlagLambda(
    val owner: BrushSettingsDialog2
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        owner.settings.enabled = checked
    }
}
