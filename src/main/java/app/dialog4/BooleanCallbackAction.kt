/*
 * Stores the received flag in BrushSettings.pressureEnabled, then runs the given callback.
 */
package app.dialog4

import brushstate.BrushSettings

internal class BooleanCallbackAction(val callback: () -> Unit) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        BrushSettings.pressureEnabled = value
        callback.invoke()
    }
}
