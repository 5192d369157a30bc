/*
 * Writes each float it receives into owner.brush.settings.size.
 */
package app.dialog4

import kotlin.jvm.internal.Lambda

class SizeSetter(val owner: BrushSettingsDialog2) : Lambda<Unit>(1), (Float) -> Unit {
    override fun invoke(p1: Float) {
        owner.brush.settings.size = p1
    }
}
