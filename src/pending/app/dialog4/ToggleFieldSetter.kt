/*
 * Writes each received boolean into the target's toggleState.
 */
package app.dialog4

import app.brush11.PresetBrush

class ToggleFieldSetter(private val target: PresetBrush) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { target.toggleState = value }
}
