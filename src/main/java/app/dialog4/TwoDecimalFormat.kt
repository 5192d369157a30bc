package app.dialog4

import app.brush12.AbstractBrush
import java.util.Locale

/** Format helper: two decimal places, US locale. */
object TwoDecimalFormat {
    /**
     * Locale.US keeps a dot separator, e.g. 0.5 gives "0.50".
     */
    fun formatValue(): String = "%.2f".format(Locale.US, AbstractBrush.fadeRate)
}
