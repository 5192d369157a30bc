/*
 * Writes the received boolean to AbstractBrush.useLayerC, then runs onDone.
 */
package app.dialog4

import app.brush12.AbstractBrush

class SecondaryFlagCallback(
    private val onDone: () -> Unit,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        AbstractBrush.useLayerC = value
        onDone.invoke()
    }
}
