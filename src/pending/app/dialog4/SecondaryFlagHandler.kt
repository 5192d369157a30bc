/*
 * Copies each received boolean into the preset brush's secondaryFlag property.
 */
package app.dialog4

import app.brush11.PresetBrush

class SecondaryFlagHandler(
    private val brushSettings: PresetBrush,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        brushSettings.secondaryFlag = value
    }
}
