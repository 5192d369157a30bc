/*
 * Callback that stores a boolean into the preset brush's switchEnabled.
 */
package app.dialog4

import app.brush11.PresetBrush

class BooleanSetter(val brush: PresetBrush) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        brush.switchEnabled = value
    }
}
