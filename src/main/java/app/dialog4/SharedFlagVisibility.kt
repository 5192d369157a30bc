/*
 * Sets AbstractBrush.mixIn, shows the view when true or removes it from layout when false, then
 * runs onDone.
 */
package app.dialog4

import android.view.View
import app.brush12.AbstractBrush

class SharedFlagVisibility(private val view: View, private val onDone: Function0<Unit>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { AbstractBrush.mixIn = value; view.visibility = if (value) View.VISIBLE else View.GONE; onDone() }
}
