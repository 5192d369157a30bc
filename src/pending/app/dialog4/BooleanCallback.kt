package app.dialog4

import app.brush12.AbstractBrush
import kotlin.jvm.internal.Lambda

class BooleanCallback(@JvmField val callback: () -> Unit) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // The static flag is set before the callback runs, so the callback sees the new value. A
        // non-Boolean argument throws.
        AbstractBrush.useLayerA = o as Boolean
        callback()
        return Unit
    }
}
