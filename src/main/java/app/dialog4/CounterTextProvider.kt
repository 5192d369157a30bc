/*
 * Returns AbstractBrush.smudge converted to text by string interpolation.
 */
package app.dialog4

import app.brush12.AbstractBrush

object CounterTextProvider : () -> String {
    override fun invoke() = "${AbstractBrush.smudge}"
}
