package app.dialog4

import app.brush12.AbstractBrush

class BooleanCallback(@JvmField val callback: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The static flag is set before the callback runs, so the callback sees the new value.
        AbstractBrush.useLayerA = enabled
        callback()
    }
}
