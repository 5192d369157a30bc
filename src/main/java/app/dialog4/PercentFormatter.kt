/*
 * Formats AbstractBrush.mixAmount to two decimals with a dot separator, e.g. 0.5 gives 0.50.
 */
package app.dialog4

import app.brush12.AbstractBrush
import java.util.Locale

object PercentFormatter : () -> String {
        override fun invoke():String  {
            return String.format(Locale.US, "%.2f", AbstractBrush.mixAmount)
        }
    }
