package app.dialog4

import app.brush12.AbstractBrush

/**
 * Returns AbstractBrush's shared blendStrength as decimal text, so 5 gives "5".
 */
object StringSupplier : Function0<String> {
    override fun invoke(): String = AbstractBrush.blendStrength.toString()
}
