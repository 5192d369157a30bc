/*
 * Sets AbstractBrush.fadeOut, shows the view when true or removes it from layout when false, then
 * runs onReady.
 */
package app.dialog4

import android.view.View
import app.brush12.AbstractBrush

class ReadyFlagVisibility(private val view: View, private val onReady: Function0<Unit>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { AbstractBrush.fadeOut = value; view.visibility = if (value) View.VISIBLE else View.GONE; onReady() }
}
