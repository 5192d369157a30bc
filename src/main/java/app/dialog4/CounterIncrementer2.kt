/*
 * Sets AbstractBrush.smudge to the given number, truncated to Int, plus one.
 */
package app.dialog4

import app.brush12.AbstractBrush

internal object CounterIncrementer2 : (Any) -> Unit {
    override fun invoke(value: Any) {
        val current = (value as Number).toInt()
        AbstractBrush.smudge = current + 1
    }
}
