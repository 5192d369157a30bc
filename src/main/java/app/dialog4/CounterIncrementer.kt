/*
 * Stores the given value plus one in AbstractBrush's shared blendStrength, so 4 gives 5.
 */
package app.dialog4

import app.brush12.AbstractBrush

object CounterIncrementer : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        AbstractBrush.blendStrength = value + 1
    }
}
