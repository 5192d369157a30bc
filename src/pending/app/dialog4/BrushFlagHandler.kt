/*
 * Copies each received boolean into the preset brush's primaryFlag.
 */
package app.dialog4

import app.brush11.PresetBrush

class BrushFlagHandler(
    private val brushSettings: PresetBrush,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        brushSettings.primaryFlag = value
    }
}
