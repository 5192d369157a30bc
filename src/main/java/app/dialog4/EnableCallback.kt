/*
 * Stores the boolean in AbstractBrush.useLayerB, then runs the completion callback.
 */
package app.dialog4

import app.brush12.AbstractBrush

class EnableCallback(private val onDone: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        AbstractBrush.useLayerB = enabled
        onDone()
    }
}
